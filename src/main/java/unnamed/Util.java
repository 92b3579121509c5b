package unnamed;

import java.nio.charset.Charset;

public abstract class Util {
	public static final Charset UTF_8 = Charset.forName("UTF-8");
	
	public static boolean rangeEquals(byte[] segment, int segmentPos,
			byte[] bytes, int bytesOffset, int bytesLimit) {
		// Bounds are not checked here; the caller must make sure both ranges of bytesLimit bytes
		// lie inside their arrays.
		for (int i = 0; i < bytesLimit; i++) {
			if (segment[i + segmentPos] != bytes[i + bytesOffset]) {
				return false;
			}
		}
		return true;
	}

	public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
		// (offset | count) < 0 catches either value being negative in one test. Comparing
		// arrayLength - offset avoids overflow in offset + count, e.g. length 10, offset 8, count
		// 3 throws because 2 < 3.
		if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
			throw new ArrayIndexOutOfBoundsException(
					String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
		}
	}

	/** Reverses the bytes in {@code i}. */
	public static int reverseBytesInt(int i) {
		// Unsigned shifts keep sign bits from spreading, e.g. 0x11223344 becomes 0x44332211.
		return (i & 0xff) << 24
				| (i & 0xff00) << 8
				| (i & 0xff0000) >>> 8
				| (i & 0xff000000) >>> 24;
	}

	/** Reverses the bytes in {@code s}. */
	public static short reverseBytesShort(short s) {
		// E.g. 0x1234 becomes 0x3412.
		return (short) ((s & 0xff) << 8
				| (s & 0xff00) >>> 8);
	}

	/**
	 * Throws the given throwable without declaring it, even if it is a
	 * checked exception.
	 */
	public static void sneakyThrow(Throwable throwable) {
		// T is taken as Error, which satisfies the checked-exception rule; the cast is erased, so
		// the original throwable is thrown unchanged.
		Util.<Error>sneakyRethrow2(throwable);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Throwable> void sneakyRethrow2(
			Throwable throwable) throws T {
		throw (T) throwable;
	}
}
