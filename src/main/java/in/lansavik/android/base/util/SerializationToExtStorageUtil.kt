/*
 * Stores and reads a single string in the public Downloads directory, encrypted with AESUtil and
 * written as one serialized Java object. Saving encrypts and then writes; loading reads, accepts
 * only a String, and decrypts. IO failures are logged through CommonUtils and are not rethrown, so
 * a failed save gives the caller no signal and a failed load returns null.
 */
package `in`.lansavik.android.base.util

import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass

object SerializationToExtStorageUtil {
    /**
     * Resolved once, when the object is first initialized, and shared by save and load.
     */
    val externalDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @JvmStatic
    fun saveObjectToExternalStorage(filename: String, data: String) {
        try {
            // Only the encrypted form is written, so the file never holds the plain data.
            val objAES = AESUtil.encrypt(data)
            val file = File(externalDir, filename)
            val out = ObjectOutputStream(FileOutputStream(file))
            out.writeObject(objAES)
            out.close()
        } catch (e: IOException) {
            // IO errors are only logged, and the caller continues as if the save succeeded.
            CommonUtils.printStackTraceInfo(e, this.javaClass)
        }
    }

    /**
     * Loads an encrypted string from external storage and decrypts it.
     * @return The decrypted string, or `null` if the file doesn't exist
     * or couldn't be loaded
     */
    @JvmStatic
    fun loadObjectFromExternalStorage(filename: String): String? {
        try {
            val file = File(externalDir, filename)
            if (file.exists()) {
                // resolveClass rejects any class other than String with InvalidClassException,
                // which is an IOException, so unexpected content makes the load return null.
                val `in` = object : ObjectInputStream(FileInputStream(file)) {
                    override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                        if (desc.name != String::class.java.name) {
                            throw InvalidClassException(desc.name, "Unexpected class in stored data")
                        }
                        return super.resolveClass(desc)
                    }
                }
                val obj = `in`.readObject()
                `in`.close()
                // The object is already known to be a String here, so the cast holds and the text
                // is decrypted before it is returned.
                return AESUtil.decrypt(obj as String)
            }
        } catch (e: IOException) {
            CommonUtils.printStackTraceInfo(e, this.javaClass)
        } catch (e: ClassNotFoundException) {
            CommonUtils.printStackTraceInfo(e, this.javaClass)
        }
        // Reached when the file does not exist or reading failed.
        return null
    }
}
