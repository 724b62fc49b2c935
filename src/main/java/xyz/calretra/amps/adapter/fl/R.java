package xyz.calretra.amps.adapter.fl;

public final class R {
    private R(){

    }
}
