package com.calsaren.businesscardmaker.model

import com.xiaopo.flying.sticker.TextInfo
import model.ElementInfo

/**
 * One undo/redo snapshot of the design: the template settings and a copy of every text and
 * image element with its order at the time the snapshot was taken.
 */
class TemplateInfoUR {
    var THUMB_URI: String? = null
    var TEMPLATE_ID: Int = 0
    var FRAME_NAME: String? = null
    var RATIO: String? = null
    var PROFILE_TYPE: String? = null
    var SEEK_VALUE: String? = null
    var TYPE: String? = null
    var TEMP_PATH: String? = null
    var TEMPCOLOR: String? = null
    var OVERLAY_NAME: String? = null
    var OVERLAY_OPACITY: Int = 0
    var textInfoArrayList: ArrayList<TextInfo>? = null
    var elementInfoArrayList: ArrayList<ElementInfo>? = null
}
