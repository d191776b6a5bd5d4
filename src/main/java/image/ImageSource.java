package image;

/**
 * An image a recognizer can read: a bitmap, a byte buffer or a camera image, with its size,
 * format and rotation.
 */
public interface ImageSource {
}
