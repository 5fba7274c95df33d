package com.landanex.birthday.quotes.ModelClasses

/**
 * One quote. versePhoto is "" when the quote has no photo. TYPE is set by VerseViewModle:
 * 1 for photo-only quotes, 0 for text and photo.
 */
data class Verses(var verseTitle: String? = null,
                  var versePhoto: String = "",
                  var TYPE: Int = 0)
