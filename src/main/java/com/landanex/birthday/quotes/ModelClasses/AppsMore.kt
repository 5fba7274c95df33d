package com.landanex.birthday.quotes.ModelClasses

/**
 * One entry of the "AppsMore" node: an app offered on the More Apps page and its store url.
 */
data class AppsMore(var appMoreTitle: String? = null,
                    var appMoreImageUrl: String? = null,
                    var url: String? = null)
