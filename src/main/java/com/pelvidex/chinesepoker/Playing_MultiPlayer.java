package com.pelvidex.chinesepoker;

import java.util.concurrent.Executor;

public class Playing_MultiPlayer extends Playing {
    public Executor taskHandler;

    public interface OnFinishListener {
        void onFinish();
    }
}
