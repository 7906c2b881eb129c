/*
 * Single callback that receives the text content when speech ends.
 */
package com.selvizo.common.inject;

public interface SimpleSpeechListener {
    void onSpeechEnd(String content);
}
