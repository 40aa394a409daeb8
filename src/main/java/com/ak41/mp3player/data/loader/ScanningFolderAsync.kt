/*
 * Runs a MediaStore query for audio files on a background thread and groups the results by bucket
 * id into folders. Folders whose path exactly matches a user-blocked path are then dropped.
 * onPostExecute passes the list to the listener on the main thread. If a query or iteration fails,
 * the listener still receives whatever list was built so far.
 */
package com.ak41.mp3player.data.loader

import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.listener.ScaningFolderListener
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao

import java.util.Objects

public class ScanningFolderAsync(
    var context: Context,
    var scaningFolderListener: ScaningFolderListener
) : AsyncTask<Void, Void, ArrayList<Folder>>() {
    /**
     * Filled again on each doInBackground call, so repeated runs do not pile up old entries.
     */
    var mListFolderBlock: ArrayList<String> = ArrayList()
    override fun doInBackground(vararg params: Void?): ArrayList<Folder> {
        mListFolderBlock.clear()
        // Throws, outside any try block, if no preference instance is returned.
        Objects.requireNonNull(PreferenceUtils.getInstance(context))
        // Paths of the folders the user has blocked
        val listFolderBlock: ArrayList<String> = ArrayList()
        for (folder in BlockFolderDao(BlockFolderHelper(context)).getAllFolderBlock()) {
            listFolderBlock.add(folder.path)
        }
        Log.e("scan22323", "getListFolderBlock: $listFolderBlock")
        mListFolderBlock.addAll(listFolderBlock)

        val playlist: ArrayList<Folder> = ArrayList()
        // Maps a bucket id to one parent path per audio file in that bucket. The LinkedHashMap
        // keeps first-seen order, so folders come out in cursor order.
        val folderMap = LinkedHashMap<Int, ArrayList<String?>>()

        var cursor: Cursor? = null

        try {
            val selection = when {
                // Above Android Q the IS_MUSIC condition is dropped, so every audio media row
                // qualifies.
                Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                else -> MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 AND " + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            }
            // A null projection returns all columns from the external volume.
            cursor = context?.contentResolver?.query(
                MediaStore.Files.getContentUri("external"),
                null,
                selection,
                null,
                null
            )

        } catch (e: Exception) {
            Log.e("scan22222233", "doInBackground: " + e.message)
            // On a failed query the listener receives an empty list.
            return playlist
        }

        try {
            cursor?.use {

                while (it.moveToNext()) {
                    val filePathIndex1 =
                        it.getString(it.getColumnIndex(MediaStore.MediaColumns.DATA))
                    val parentFolderId1 =
                        it.getInt(it.getColumnIndex(MediaStore.Audio.Media.BUCKET_ID))
                    // For example, "/storage/emulated/0/Music/a.mp3" gives
                    // "/storage/emulated/0/Music".
                    val parentFolderName = filePathIndex1.substring(
                        0,
                        filePathIndex1.lastIndexOf("/")
                    )

                    // Rows whose duration is missing or unreadable are skipped below and count
                    // toward no folder.
                    val duration = try {
                        it.getString(it.getColumnIndex(MediaStore.MediaColumns.DURATION))
                    } catch (e: Exception) {
                        null
                    }
                    Log.e("scan22232323", "doInBackground: $duration")
                    if (duration == null) continue

                    if (!folderMap.containsKey(parentFolderId1)) {
                        folderMap[parentFolderId1] = arrayListOf(parentFolderName)
                    } else {
                        // The same path is added once per file, so the list size equals the file
                        // count.
                        folderMap[parentFolderId1]!!.add(parentFolderName)
                    }
                }

                for ((key, value) in folderMap) {

                    // Never empty, since each list is created with one path.
                    val firstItem = value[0]!!

                    if (folderMap[key]!!.size > 0) {
                        // For example, three files under ".../Music" give the name "Music", a
                        // count of 3, the full path and the bucket id.
                        val folder = Folder(
                            firstItem.substring(
                                firstItem.lastIndexOf(
                                    "/"
                                ) + 1, firstItem.length
                            ), folderMap[key]!!.size, firstItem, key
                        )

                        // Only exact path equality blocks a folder; subfolders of a blocked path
                        // still pass.
                        var check = true
                        for (folderBlock in mListFolderBlock) {
                            if (folder.path == folderBlock) {
                                check = false
                            }
                        }
                        if (check) {
                            playlist.add(folder)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("scan22222233", "doInBackground: " + e.message)
            // Returns the folders already added before the failing row or folder.
            return playlist
        }

        return playlist
    }

    override fun onPostExecute(result: ArrayList<Folder>) {
        super.onPostExecute(result)
        // Runs on the main thread after doInBackground, including on the early returns.
        scaningFolderListener.onScanningMusicFolderSuccess(result)
    }
}
