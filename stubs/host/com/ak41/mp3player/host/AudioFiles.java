/*
 * Host helper: writes small valid audio files for the MediaStore stand-in to serve.
 */
package com.ak41.mp3player.host;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AudioFiles {
    private static final int SAMPLE_RATE = 8000;

    private AudioFiles() {
    }

    /**
     * Writes a silent 8 kHz mono 8-bit PCM WAV file of the given length, tagged with title, artist
     * and album (a null tag value is left out).
     */
    public static File writeWav(File file, long millis, String title, String artist, String album) throws Exception {
        return writeWav(file, millis, SAMPLE_RATE, title, artist, album);
    }

    /** The same at sampleRate Hz (a low rate keeps a long file small). */
    public static File writeWav(File file, long millis, int sampleRate, String title, String artist, String album) throws Exception {
        file.getParentFile().mkdirs();
        int samples = (int) (sampleRate * millis / 1000);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate).putShort((short) 1).putShort((short) 8);
        header.put("data".getBytes()).putInt(samples);
        byte[] data = new byte[samples];
        java.util.Arrays.fill(data, (byte) 128);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(data);
        }
        AudioFile audioFile = AudioFileIO.read(file);
        Tag tag = audioFile.getTagOrCreateAndSetDefault();
        setField(tag, FieldKey.TITLE, title);
        setField(tag, FieldKey.ARTIST, artist);
        setField(tag, FieldKey.ALBUM, album);
        audioFile.commit();
        return file;
    }

    private static void setField(Tag tag, FieldKey key, String value) throws Exception {
        if (value != null) {
            tag.setField(key, value);
        }
    }
}
