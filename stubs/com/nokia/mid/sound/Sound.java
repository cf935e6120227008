// Plain stand-in for Nokia's UI sound API (the phone's tone player), which no registry serves: it plays nothing.
package com.nokia.mid.sound;

public class Sound {
    private byte[] data;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) {
        System.out.println("Sound: play " + data.length + " bytes x" + loops);
    }

    public void stop() {
    }
}
