package app.util

/**
 * One app of the more-apps grid: its name and the address of its image, which a tap opens.
 */
class ImageItem(val text: String, val imgUrl: String)
