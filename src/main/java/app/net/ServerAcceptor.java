package app.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts TCP connections on NsdHelper.port. Each connection is wrapped in a ClientSession whose
 * id counts the connections accepted, from 1, and the session is started.
 */
public class ServerAcceptor extends Thread {


    private List<ClientSession> clients;
    private ServerSocket serverSocket;
    private volatile boolean running = true;
    private int accepted;

    public ServerAcceptor() {
        clients = new CopyOnWriteArrayList<>();
        if (serverSocket == null)
            try {
                serverSocket = new ServerSocket(NsdHelper.port);        //tcp socket server
            } catch (IOException e) {
                e.printStackTrace();
                running = false;
            }
    }

    /**
     * This only sets a flag. An accept() that is already blocked keeps waiting until the next
     * connection arrives.
     */
    public void stopAccepting() {
        running = false;
    }

    //Call this method to close server
    public void shutdown() {
        try {
            running = false;
            // Closing the server socket makes a blocked accept() throw, which ends run().
            if (serverSocket != null)
                serverSocket.close();
            for (int i = 0; i < clients.size(); i++) {
                clients.get(i).close();
            }
            clients.clear();
            interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<ClientSession> getClients() {
        return clients;
    }

    @Override
    public void run() {
        try {
            while (running) {
                // New connections are accepted only while the list holds at most 3 sessions, so at
                // most four are kept.
                if (clients.size() <= 3) {
                    Socket socket = serverSocket.accept();

                    clients.add(new ClientSession(socket, ++accepted));
                    clients.get(clients.size() - 1).start();

                }
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    //Call this method to close a client by its index in the client list From Server
    public void removeClient(int index) {
        // The session is closed before removal so its socket and heartbeat timer stop.
        clients.get(index).close();
        clients.remove(index);
    }
}
