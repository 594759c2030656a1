/*
 * Files are addressed by number. An upload gives a file name, the number and the audio bytes with
 * their length.
 */
package com.manager.device.media.file;

/** Custom audio files of a device: list, upload, play. Results go to the manager's listener. */
public interface DevAudioFileManagerInterface {

    boolean getAudioFileList(String devId);

    boolean uploadAudioFileToDev(String szFileName, int number, byte[] audioBuffer, int bufLength);

    boolean playDevVoice(String devId, int number);
}
