package defaultpackage;

/** Marks the gallery pages (the page kind a gallery host creates). */
public interface FolderKeys {
}
