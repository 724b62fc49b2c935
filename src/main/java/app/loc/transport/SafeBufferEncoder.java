/*
 * Overrides computeLength so that any throwable from the parent computation is logged, and the
 * length of an empty string is returned instead.
 */
package app.loc.transport;

import java.nio.ByteBuffer;

/**
 * 
 * 写入字符串参数时出现异常则改为写入空字符串，避免崩溃
 *
 */
public final class SafeBufferEncoder extends BufferEncoder{

	public SafeBufferEncoder(ByteBuffer byteBuffer) {
		super(byteBuffer);
	}

	@Override
	public final int computeLength(CharSequence charSequence) {
		try{
			return super.computeLength(charSequence);
			
		}catch(Throwable e) {
			ErrorLogger.log(e);
		}
		return super.computeLength("");
	}

}
