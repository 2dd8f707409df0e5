package defaultpackage;

/** A cell that a dragged picture is being swapped with (none while a drag starts). */
public interface ExchangeTarget {
}
