/*
 * Downloads the audio at the URL passed as the first argument on the AsyncTask background thread
 * and hands the response stream to VoiceFileUtils. Its exists call prepares the target file and
 * saveFile writes the data into it. An IOException is only printed, and the task always returns
 * null.
 */
package com.bm.frame.business.audio;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioAsyncTask extends AsyncTask<String, Void, Void> {
    private VoiceFileUtils audioFile;


    public AudioAsyncTask(VoiceFileUtils audioFile) {
        this.audioFile = audioFile;
    }

    @Override
    protected Void doInBackground(String... paramss) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(paramss[0]);
            connection = (HttpURLConnection) url.openConnection();
            audioFile.exists(paramss[0]);//文件保存位置,创建文件，后面可用播放
            InputStream input = connection.getInputStream();//将要下载的文件内容保存
            audioFile.saveFile(input);//调用VoiceFileUtils中的saveFile方法保存文件
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected in finally, whether or not the save succeeded.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
