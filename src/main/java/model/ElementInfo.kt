package model

/**
 * One image element (sticker) of a design: where it sits on the canvas, how big, turned and tinted
 * it is, and which file it shows. Positions are the top-left of the element in canvas pixels;
 * angle is in degrees. templateId is the id of the template (or undo snapshot) the element belongs
 * to; type is the lock code (0 and 2 mean unlocked).
 */
class ElementInfo(
    var templateId: Int,
    var positionX: Float,
    var positionY: Float,
    var width: Int,
    var height: Int,
    var angle: Float,
    var yRotation: Float,
    var resId: String,
    var category: String?,
    var order: Int,
    var type: Int,
    var opacity: Int,
    var color: Int,
    var xRotateProgress: Int,
    var yRotateProgress: Int,
    var zRotateProgress: Int,
    var path: String?,
    var colorType: String,
    var hue: Int,
    var scaleProgress: Int,
    var field2: String,
    var field3: String,
    var field4: String,
    var field5: String?,
    var field6: String?,
    var field1: Int,
) {
    constructor() : this(
        0, 0f, 0f, 0, 0, 0f, 0f, "", "STICKER", 0, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0,
        "", "", "", null, null, 0
    )

    /** Whether the lock code means locked (anything but 0 and 2). */
    fun locked(): Boolean = type != 0 && type != 2
}
