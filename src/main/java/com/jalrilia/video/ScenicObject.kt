package com.jalrilia.video

/** A scenic video of the catalogue: the [com.jalrilia.content.VideoSection] under the name its lists use. */
typealias ScenicObject = com.jalrilia.content.VideoSection
