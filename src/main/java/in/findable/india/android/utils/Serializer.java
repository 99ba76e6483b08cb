/*
 * Saves one object to a file with Java serialization and reads it back. Neither method throws:
 * failures print a stack trace and return false or null instead.
 */
package in.findable.india.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class Serializer {
	public static boolean serializeObject(File file, Object obj) {
		boolean result = false;
		ObjectOutput out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.flush();
			// Closing inside the try means true is returned only after the close succeeds. The
			// close in finally then acts on a closed stream, which has no effect.
			out.close();
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}

		return result;
	}

	/**
	 * Returns null for a missing file, an unreadable stream or an unknown class. A file holding a
	 * serialized null also gives null, so the caller can't tell these cases apart.
	 */
	public static Object loadClassFile(File file) {
		Object result = null;
		ObjectInput in;
		FileInputStream fis = null;
		try {
			in = new ObjectInputStream(fis = new FileInputStream(file));
			result = in.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Only the file stream is closed; the ObjectInputStream wrapping it is not closed on
			// its own.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}
}
