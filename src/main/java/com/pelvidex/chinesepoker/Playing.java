package com.pelvidex.chinesepoker;

import android.app.Activity;
import android.os.Handler;

import utility.TableLayoutHolder;

public class Playing extends Activity {
    public static int userWonNum;
    public int bankerIndex, gameRound, phaseNum;
    public long multiplierIndex;
    public TableLayoutHolder chipTable;
    public Handler mainHandler;

    public void startNewGame() {
    }
}
