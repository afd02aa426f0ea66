package com.calsaren.businesscardmaker.model

import com.xiaopo.flying.sticker.TextInfo
import model.ElementInfo

/**
 * One undo/redo snapshot of the design: the template settings and a copy of every text and
 * image element with its order at the time the snapshot was taken.
 */
class TemplateInfoUR {
    var thumbUri: String? = null
    var templateId: Int = 0
    var name: String? = null
    var ratio: String? = null
    var fontFamily: String? = null
    var colorIndex: String? = null
    var type: String? = null
    var backgroundPath: String? = null
    var hexColor: String? = null
    var overlayName: String? = null
    var overlayOpacity: Int = 0
    var textInfoArrayList: ArrayList<TextInfo>? = null
    var elementInfoArrayList: ArrayList<ElementInfo>? = null
}
