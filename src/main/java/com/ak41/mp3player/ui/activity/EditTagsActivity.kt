/*
 * Loads the song passed under the "song_edit" extra, reads its audio file with jaudiotagger into a
 * PluginTagWrapper and fills the edit fields. The wrapper holds the audio file, its tag and the
 * context. EditTagsClickListener later reads them through mWrapper and the binding, so onCreate
 * must finish before the done button is clicked. If the file is missing or cannot be read, the
 * wrapper gets no tag and saving does nothing.
 */
package com.ak41.mp3player.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.databinding.ActivityEditTagsBinding
import com.ak41.mp3player.widget.PluginTagWrapper
import java.io.File
import java.io.IOException
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.exceptions.CannotReadException
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException
import org.jaudiotagger.tag.TagException

class EditTagsActivity : BaseActivity2() {
    lateinit var binding: ActivityEditTagsBinding

    var mWrapper: PluginTagWrapper? = null
    var mSong: Song? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditTagsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mSong = intent.getParcelableExtra<Song>("song_edit")

        Intent()
        mWrapper = PluginTagWrapper(this@EditTagsActivity)
        val file = File(mSong?.mSongPath)

        if (file.exists()) {
            try {
                mWrapper!!.mAudioFile = AudioFileIO.read(file)
                // getTagOrCreateDefault returns the file's tag, or a new empty one if it has none;
                // setTag attaches it so a later AudioFileIO.write stores this same object.
                val t = mWrapper!!.mAudioFile.getTagOrCreateDefault()
                mWrapper!!.mAudioFile.setTag(t)
                // mTag is the object the click listener edits, and its null check there decides
                // whether anything is saved.
                mWrapper!!.mTag = t
            } catch (ex: Exception) {
                // Only the failures of reading the audio file are reported here
                if (ex !is CannotReadException && ex !is IOException && ex !is TagException
                    && ex !is ReadOnlyFileException && ex !is InvalidAudioFrameException
                ) throw ex
                // The log and the toast share the error_audio_file format with the path; the toast
                // appends the exception message through the extra ", %s".
                Log.e(
                    "Vanilla:Plugin",
                    String.format(
                        mWrapper!!.mContext.getString(R.string.error_audio_file),
                        file.absolutePath
                    ), ex
                )
                Toast.makeText(
                    mWrapper!!.mContext,
                    String.format(
                        mWrapper!!.mContext.getString(R.string.error_audio_file) + ", %s",
                        file.absolutePath,
                        ex.localizedMessage
                    ), Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
        // The fields show the Song model's values, not the values just read from the tag.
        binding.edtTitle.setText(mSong?.title)
        binding.edtAlbum.setText(mSong?.album)
        binding.edtArtist.setText(mSong?.artist)
        binding.edtGenre.setText(mSong?.genre)

        // classId 0 selects the tag-saving branch of EditTagsClickListener.
        binding.ivDone.setOnClickListener(EditTagsClickListener(this, 0))


    }

}
