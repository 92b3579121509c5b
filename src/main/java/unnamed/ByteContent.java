package unnamed;

/**
 * Byte data that can be written to a sink.
 *
 */
public abstract class ByteContent {
	
    /** Returns the content type of this content. */
    public abstract MediaType contentType();
    
    /**
     * Returns the number of bytes that will be written to {@code sink}.
     * */
    public abstract long contentLength();
    
    public abstract void writeTo(BufferedByteSink sink);


	/**
	 * Returns byte content containing {@code content}.
	 *
	 */
	public static ByteContent create(MediaType contentType, byte[] content) {
		// Uses the whole array, from offset 0.
		return create(contentType, content, 0, content.length);
	}

	/**
	 * Returns byte content containing {@code byteCount} bytes of {@code content}
	 * starting at {@code offset}.
	 */
	public static ByteContent create(final MediaType contentType,
									  final byte[] content, final int offset, final int byteCount) {
		if (content == null) throw new NullPointerException("content == null");
		// Offset and count are checked once here, so writeTo only writes the range that passed
		// this check.
		ByteBounds.checkOffsetAndCount(content.length, offset, byteCount);
		return new ByteContent() {
			@Override public MediaType contentType() {
				return contentType;
			}

			@Override public long contentLength() {
				return byteCount;
			}

			@Override public void writeTo(BufferedByteSink sink) {
				// Writes from the same array on every call, so the content can be written more
				// than once, and changes made to the array after create appear in later writes.
				sink.write(content, offset, byteCount);
			}
		};
	}
}
