package defaultpackage;

/** An element placed on an element container (a sticker, a hair style, a hat). */
public interface ElementItem {
}
