/*
 * Turns a lesson file's text into plain text: getKey wraps the seed's UTF-8 bytes as an AES key,
 * and decrypt Base64-decodes, decrypts and UTF-8 decodes, giving null on any failure.
 */
package app.util

import android.content.Context
import android.util.Base64
import com.pelrivex.CBSE_Class_5.R
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Reads the lesson files: Base64 of "AES" ciphertext under the seed, then UTF-8 text.
 */
object TextDecryptor {
    /** The AES key text, 16 UTF-8 bytes, from the app's resources. */
    fun getSeed(context: Context): String = context.getString(R.string.lesson_seed)

    /**
     * A seed that isn't 16, 24 or 32 bytes long makes Cipher.init throw, which decrypt turns into
     * null.
     */
    fun getKey(context: Context): SecretKeySpec =
        SecretKeySpec(getSeed(context).toByteArray(StandardCharsets.UTF_8), "AES")

    /** The plain text, or null when the text can't be decoded or decrypted. */
    fun decrypt(key: SecretKeySpec, text: String): String? = try {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, key)
        String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8)
    } catch (exception: Exception) {
        null
    }
}
