/*
 * Handles clicks in two places, picked by classId. With 0 it saves the fields typed in
 * EditTagsActivity into the song's audio file; any other value dismisses an AlertDialog and sets
 * the SHOW_TIPS_HIDE preference. To save, it first builds a list of removable storage roots from
 * the app's external files directories. If the file lies under one of them and a tree URI is
 * stored in the SDCARD_URI preference, the tag is written to a temporary copy and the bytes are
 * streamed into the matching document through the content resolver. With no stored URI, the file
 * goes to mSafHandler. Otherwise the file is written in place. Each successful write triggers a
 * media scan and a toast.
 */
package com.ak41.mp3player.ui.activity

import android.app.AlertDialog
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.exceptions.CannotWriteException
import org.jaudiotagger.audio.generic.Utils
import org.jaudiotagger.tag.FieldKey

/**
 * target is cast by classId: an EditTagsActivity for 0, an AlertDialog otherwise. Any other type
 * throws ClassCastException.
 */
class EditTagsClickListener(private val target: Any, private val classId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (classId) {
            0 -> {

                // Nothing is written when the activity holds no wrapper, or no tag was read
                // because the song file is missing or unreadable.
                val mWrapper = (target as EditTagsActivity).mWrapper
                if (mWrapper?.mTag != null) {
                    // The typed fields go into the tag that is written below.
                    mWrapper.mTag.setField(FieldKey.TITLE, target.binding.edtTitle.text.toString())
                    mWrapper.mTag.setField(FieldKey.ARTIST, target.binding.edtArtist.text.toString())
                    mWrapper.mTag.setField(FieldKey.ALBUM, target.binding.edtAlbum.text.toString())
                    mWrapper.mTag.setField(FieldKey.GENRE, target.binding.edtGenre.text.toString())
                    // This is the file read in onCreate; its canonical path is compared with the
                    // storage roots below.
                    val file = mWrapper.mAudioFile.file
                    val context = mWrapper.mContext
                    // Collects storage root paths other than the primary external storage.
                    val possibleExternal = ArrayList<String>()

                    // Get all possible external storages
                    for (dir in context.getExternalFilesDirs("external")) {
                        // Ignore default (auto detected path)
                        if (dir == null || dir == context.getExternalFilesDir("external"))
                            continue

                        // find the top-level directory and use it
                        // this looks like this: /storage/216C-3BED/Android/data/org.example... -> /storage/216C-3BED
                        val dataIndex = dir.absolutePath.lastIndexOf("/Android/data")
                        // A directory without an "/Android/data" segment gives no root to cut, so
                        // it is skipped with a warning.
                        if (dataIndex < 0) {
                            Log.w("Vanilla:Plugin", "Unexpected external file dir: " + dir.absolutePath)
                            continue
                        }

                        // lastIndexOf cuts at the last occurrence, keeping everything before the
                        // app-specific part.
                        var path = dir.absolutePath.substring(0, dataIndex)
                        try {
                            // The canonical form resolves links so it can be compared with
                            // file.canonicalPath below; if it fails, the raw prefix is used.
                            path = File(path).canonicalPath
                        } catch (e: IOException) {
                            // leave path as is
                        }

                        possibleExternal.add(path)
                    }


                    // If all else fails, this should be our sdcard1
                    if (possibleExternal.isEmpty()) {
                        possibleExternal.add("/storage/sdcard1")
                    }

                    // A null prefix, either because no root matched or because canonicalPath
                    // failed, sends the file to the direct write path.
                    var mountPrefix: String? = null
                    try {
                        // This is a plain string prefix test. For example,
                        // "/storage/sdcard1/Music/a.mp3" matches the fallback root
                        // "/storage/sdcard1", so the removable-storage branch is taken.
                        mountPrefix = possibleExternal.toTypedArray()
                            .firstOrNull { file.canonicalPath.startsWith(it) }
                    }catch (_: IOException){}
                    if (mountPrefix != null) {
                        // File is on removable storage, we need to delegate this to SAF
                        // at this point we can have two possibilities: either no SAF permissions were asked at all, or
                        // we already have them, but for another path (removable sdcard!?).
                        // Assume it can have only one removable sdcard, for now.
                        if (mWrapper.mPrefs.contains("ch.blinkenlights.android.vanilla.pref.SDCARD_URI")) {
                            if (!mWrapper.mPrefs.contains("ch.blinkenlights.android.vanilla.pref.SDCARD_URI")) throw NullPointerException()
                            // get relative part of path from sdcard, split it by dir separator and resolve it from grant root
                            val nameParts: ArrayList<String?> =
                                ArrayList<String?>(mWrapper.mAudioFile.file.absolutePath.split("/".toRegex()))
                            val oldPath: Uri =
                                Uri.parse(mWrapper.mPrefs.getString("ch.blinkenlights.android.vanilla.pref.SDCARD_URI", ""))
                            val oldTree: DocumentFile? = DocumentFile.fromTreeUri(mWrapper.mContext, oldPath)
                            val written: Uri? =
                                mWrapper.findInDocumentTree(oldTree, nameParts)
                            // A null result means no document in the granted tree was found for
                            // this file, so the user only sees a toast and nothing is written.
                            if (null == written) {
                                Toast.makeText(
                                    mWrapper.mContext,
                                    R.string.saf_nothing_selected,
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                try {
                                    // write to temporary file at first and stream it later to content resolver output
                                    // and yes, this sucks hard
                                    val original = mWrapper.mAudioFile.file
                                    // The copy keeps the original's extension, so it has the same
                                    // audio format suffix when written.
                                    val realFile = File.createTempFile(
                                        "tmp-media",
                                        "." + Utils.getExtension(original)
                                    )
                                    Utils.copy(original, realFile)
                                    realFile.deleteOnExit()
                                    // After this, mAudioFile points at the temporary copy, so the
                                    // write below changes only the copy. The original is replaced
                                    // only through the descriptor.
                                    mWrapper.mAudioFile.file = realFile
                                    AudioFileIO.write(mWrapper.mAudioFile)

                                    val fdesc: ParcelFileDescriptor? =
                                        mWrapper.mContext.contentResolver.openFileDescriptor(written, "rwt")
                                    if (null != fdesc) {
                                        val source = FileInputStream(realFile)
                                        val content = ByteArrayOutputStream()
                                        val buffer = ByteArray(4096)
                                        var read: Int
                                        // The whole temporary file is read into memory and then
                                        // written to the descriptor in one call.
                                        while (source.read(buffer).also { read = it } != -1) {
                                            content.write(buffer, 0, read)
                                        }
                                        source.close()
                                        val data: ByteArray = content.toByteArray()
                                        val dest = FileOutputStream(fdesc.fileDescriptor)
                                        dest.write(data)
                                        dest.close()
                                        // The temporary file is deleted right away; deleteOnExit
                                        // above covers the case where this fails.
                                        if (!realFile.delete())
                                            Log.w("Vanilla:Plugin", "Couldn't delete temporary file: $realFile")
                                        // The original path is scanned, not the temporary one, so
                                        // the media store picks up the new tags for the real file.
                                        MediaScannerConnection.scanFile(
                                            mWrapper.mContext,
                                            arrayOf(original.absolutePath),
                                            null,
                                            null
                                        )
                                        Toast.makeText(
                                            mWrapper.mContext,
                                            R.string.file_written_successfully,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        // A null descriptor is only logged; the user gets no
                                        // toast.
                                        Log.e("Vanilla:Plugin", "SAF provided incorrect URI!$written")
                                    }
                                } catch (ex: Exception) {
                                    // Any failure while copying, tagging or streaming is shown as
                                    // saf_write_error followed by the exception message.
                                    Toast.makeText(
                                        mWrapper.mContext,
                                        mWrapper.mContext.getString(R.string.saf_write_error) + ex.localizedMessage,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    Log.e(
                                        "Vanilla:Plugin",
                                        "Failed to write to file descriptor provided by SAF!",
                                        ex
                                    )
                                }
                            }
                        } else {
                            // Without a stored tree URI, nothing is written here; the file is
                            // handed to mSafHandler.fillExisting.
                            mWrapper.mSafHandler.fillExisting(mWrapper.mAudioFile.file)
                        }

                    } else {
                        try {
                            // On non-removable storage, the tag is written straight into the
                            // original file.
                            mWrapper.mAudioFile.let { AudioFileIO.write(it) }
                            Toast.makeText(
                                mWrapper.mContext,
                                R.string.file_written_successfully,
                                Toast.LENGTH_SHORT
                            ).show()

                            val affectedFile: File = mWrapper.mAudioFile.file
                            // The scan runs after the success toast so the media store rereads the
                            // changed tags.
                            MediaScannerConnection.scanFile(
                                mWrapper.mContext,
                                arrayOf(affectedFile.absolutePath),
                                null,
                                null
                            )
                        } catch (ex: CannotWriteException) {
                            // Only CannotWriteException is caught; any other exception from the
                            // write passes out of onClick.
                            Log.e(
                                "Vanilla:Plugin",
                                String.format(
                                    mWrapper.mContext.getString(R.string.error_audio_file),
                                    mWrapper.mAudioFile.file.path
                                ),
                                ex
                            )
                            Toast.makeText(
                                mWrapper.mContext,
                                String.format(
                                    mWrapper.mContext.getString(R.string.error_audio_file) + ", %s",
                                    mWrapper.mAudioFile.file.path,
                                    ex.localizedMessage
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
            else -> {
                // This branch is for an AlertDialog target. Clicking it closes the dialog and
                // records that tips are hidden.
                val selectedPath: String = FragmentQueryFolder.ROOT_PATH
                (target as AlertDialog).dismiss()
                // The flag is stored through BaseFragment's shared preferenceUtils.
                BaseFragment.preferenceUtils.putBoolean("SHOW_TIPS_HIDE", true)
            }
        }
    }
}
