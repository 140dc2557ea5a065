package app.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Accepts TCP connections on NsdHelper.port. Each connection is wrapped in a ClientSession whose
 * id is the list size plus one, and the session is started.
 */
public class ServerAcceptor extends Thread {


    private ArrayList<ClientSession> clients;
    private ServerSocket serverSocket;
    private boolean running = true;

    public ServerAcceptor() {
        clients = new ArrayList<>();
        if (serverSocket == null)
            try {
                serverSocket = new ServerSocket(NsdHelper.port);        //tcp socket server
            } catch (IOException e) {
                e.printStackTrace();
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

    public ArrayList<ClientSession> getClients() {
        return clients;
    }

    @Override
    public void run() {
        try {
            while (running) {
                // New connections are accepted only while the list holds at most 3 sessions, so at
                // most four are kept, with ids 1 to 4.
                if (clients.size() <= 3) {
                    Socket socket = serverSocket.accept();

                    clients.add(new ClientSession(socket, clients.size() + 1));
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
