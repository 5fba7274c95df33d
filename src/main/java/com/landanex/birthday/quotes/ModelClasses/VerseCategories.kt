package com.landanex.birthday.quotes.ModelClasses

/**
 * A category and its quotes. TYPE 1 is a photo-only category, 0 one of text and photo.
 */
data class VerseCategories(var list: ArrayList<Verses>,
                           var title: String,
                           var TYPE: Int)
