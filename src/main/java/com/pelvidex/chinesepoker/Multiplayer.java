package com.pelvidex.chinesepoker;

import android.app.Activity;

import java.util.ArrayList;

import app.net.ClientConnection;
import app.net.ServerAcceptor;
import handlers.MainHandler;

public class Multiplayer extends Activity {
    public static MainHandler sharedHandler;
    public static ServerAcceptor roomSession;
    public static ClientConnection clientThread;
    public static ArrayList<String> players = new ArrayList<>();
}
