package cn.com.sellelin.zxing;

/**
 * Represents some type of metadata about the result of the decoding that the decoder
 * wishes to communicate back to the caller.
 *
 */
public enum ResultMetadataType {

	/**
	 * Unspecified, application-specific metadata. Maps to an unspecified {@link Object}.
	 */
	OTHER,

	/**
	 * Denotes the likely approximate orientation of the barcode in the image. This value
	 * is given as degrees rotated clockwise from the normal, upright orientation.
	 * For example a 1D barcode which was found by reading top-to-bottom would be
	 * said to have orientation "90". This key maps to an {@link Integer} whose
	 * value is in the range [0,360).
	 */
	ORIENTATION,

	/**
	 * <p>2D barcode format-dependent byte segments content. Maps to a {@link java.util.Iterable} of byte arrays.
	 * Each item in the iterable represents a segment of byte data decoded from the barcode.</p>
	 *
	 * <p>Some formats like PDF417 and Aztec encode segments of byte data in them, pertaining
	 * to application-defined protocol. Each segment of bytes (the format PDF417 calls this a "byte compaction mode
	 * latch" or "numeric compaction mode latch"
	 * unless byte compaction is preceded by a "shift" to one byte) is represented
	 * in this iterable by a byte array.</p>
	 *
	 * <p>The example intent for this piece of metadata is for developers implementing
	 * a protocol around a particular format to pull out and potentially handle this data,
	 * even perhaps using reflection to simply loop over it and log it or print it for debugging.</p>
	 *
	 * <p>The segment data contained in this metadata element is always not null and not empty.
	 * If there are no segments no instance of this metadata is present in the {@link Result}.</p>
	 *
	 * <p>Each segment byte array will always be of length 1 or greater.</p>
	 */
	BYTE_SEGMENTS,

	/**
	 * Error correction level used, if applicable. The value type depends on the
	 * format, but is typically a String.
	 */
	ERROR_CORRECTION_LEVEL,

	/**
	 * For some periodicals, indicates the issue number as an {@link Integer}.
	 */
	ISSUE_NUMBER,

	/**
	 * For some products, indicates the suggested retail price in EUR as an {@link Integer} or String.
	 */
	SUGGESTED_PRICE,

	/**
	 * For some products, the possible country of manufacture as a {@link String} denoting the ISO country
	 * code. Some map to multiple possible countries, like "US/CA".
	 */
	POSSIBLE_COUNTRY,

	/**
	 * For some products, the extension text.  
	 */
	UPC_EAN_EXTENSION,

	/**
	 * PDF417-specific metadata
	 */
	PDF417_EXTRA_METADATA,

	/**
	 * If the code format supports structured append and the current scanned code is part of one then the
	 * sequence number is given with it.
	 */
	STRUCTURED_APPEND_SEQUENCE,

	/**
	 * If the code format supports structured append and the current scanned code is part of one then the
	 * parity is given with it.
	 */
	STRUCTURED_APPEND_PARITY,

}
