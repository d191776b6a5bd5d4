package `in`.lansavik.android.core.models.spg

/**
 * Names match the html, json and plain fields of ContentData.
 */
enum class RenderType {

    // can have HTML renderable data
    HTML,

    // can have JSON renderable data
    JSON,

    // can have PLAIN TEXT renderable data
    PLAIN
}
