/*
 * Advertises and finds game hosts on the local network through Android's NsdManager, using DNS-SD
 * type "_http._tcp.". register() publishes a name built by buildServiceName() on the shared port.
 * Once registration succeeds, the listener starts a single ServerAcceptor. discover() browses the
 * same type and keeps only services whose name part before "_0_" is "CapsasusunMulti". It resolves
 * each match and stores the resolved info in services. Message 132 is posted to the activity
 * whenever an entry is added or lost. The registered flag decides whether unregister() calls into
 * NsdManager.
 */
package app.net;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelvidex.chinesepoker.Multiplayer;

import java.util.ArrayList;
import java.util.Random;

import utility.GamePreferences;

public class NsdHelper {

    /**
     * This one port is used both to advertise the service and to open the server socket.
     * ClientConnection connects to it as well.
     */
    public static Integer port=4983;
    NsdManager nsdManager;
    /**
     * Set true by register() and false by discover(), so unregister() after a discover() call does
     * nothing.
     */
    boolean registered;
    String logTag = "WifiNetwork";
    private Context context;
    private ArrayList<NsdServiceInfo> services;

    public NsdHelper(Context context) {
        this.context = context;
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        services = new ArrayList<>();
        registered = false;
    }

    public void register() {
        registered = true;
        // Registration is asynchronous. The outcome arrives later through registrationListener.
        nsdManager.registerService(buildServiceInfo(), NsdManager.PROTOCOL_DNS_SD, registrationListener);
    }

    NsdManager.RegistrationListener registrationListener = new NsdManager.RegistrationListener() {
        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            // Start the TCP server once the service is registered.
            Log.d(logTag, "onServiceRegistered: " + serviceInfo.toString());
            // serverAcceptor is a shared static, so later registration callbacks do not start a
            // second acceptor while one exists.
            if (Multiplayer.serverAcceptor == null) {
                Multiplayer.serverAcceptor = new ServerAcceptor();
                Multiplayer.serverAcceptor.start();
            }
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            // Registration failed!
            Toast.makeText(context, "Sorry, Unable To Register Service", Toast.LENGTH_LONG).show();
            Log.d(logTag, "onRegistrationFailed: ");
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo arg0) {
            // Service has been unregistered.  This only happens when you call
            // NsdManager.unregisterService() and pass in this listener.
            Log.d(logTag, "onServiceUnregistered: ");
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            // Unregistration failed.
            Log.d(logTag, "onUnregistrationFailed: ");
        }
    };

    void notifyActivity() {
        try {
            Message msgObj = new Message();
            msgObj.what = 132;
            // If sharedHandler is null, the NullPointerException is caught below and only logged.
            Multiplayer.sharedHandler.sendToActivity(msgObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopDiscovery() {
        // The cached list is emptied before discovery stops, so the activity no longer sees old
        // hosts.
        services.clear();
        nsdManager.stopServiceDiscovery(discoveryListener);
    }

    public void unregister() {
        if (registered) {
            nsdManager.unregisterService(registrationListener);
        }
    }

    public ArrayList<NsdServiceInfo> getServices() {
        // This returns the live list, so callers see later additions and removals made by the
        // listeners.
        return services;
    }

    public String buildServiceName() {
        Random rand = new Random();
        // For user "Player", a draw of 417 and model M, this yields "CapsasusunMulti_0_Player_417
        // (M)". The random 0–999 part keeps two hosts with the same user name apart.
        return "CapsasusunMulti_0_" + GamePreferences.getUserName() + "_" + rand.nextInt(1000) + " (" + Build.MODEL + ")";
    }

    public void discover() {
        registered = false;
        // Discovery results arrive through discoveryListener. Matching services are then resolved
        // one by one.
        nsdManager.discoverServices("_http._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    NsdServiceInfo buildServiceInfo() {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(buildServiceName());
        serviceInfo.setServiceType("_http._tcp.");
        serviceInfo.setPort(port);
        return serviceInfo;
    }

    NsdManager.DiscoveryListener discoveryListener = new NsdManager.DiscoveryListener() {

        @Override
        public void onDiscoveryStarted(String regType) {
            Log.d(logTag, "Service discovery started  " + regType);
        }

        @Override
        public void onServiceFound(NsdServiceInfo service) {

            Log.d(logTag, "Service discovery success " + service.getHost());
            if (!service.getServiceType().equals("_http._tcp.")) {
                Log.d(logTag, "Unknown Service Type: " + service.getServiceType());
            } else if (extractServiceName(service.getServiceName()).equals("CapsasusunMulti")) {
                Log.d(logTag, "Same machine: CapsasusunMulti");
                // A new resolver is made for each found service.
                nsdManager.resolveService(service, new ServiceResolver());
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo service) {
            Log.d(logTag, "service lost: " + service);
            // Only the first entry with the same name is removed. The loop breaks right away, so
            // shifting indexes after remove() do not matter.
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getServiceName().equals(service.getServiceName())) {
                    services.remove(i);
                    notifyActivity();
                    break;
                }
            }

        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            Log.d(logTag, "Discovery stopped: " + serviceType);
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Toast.makeText(context, "Sorry, Unable To Discover Service", Toast.LENGTH_LONG).show();
            Log.d(logTag, "Discovery failed: Error code:" + errorCode);
            // Discovery is stopped after a failure to start.
            nsdManager.stopServiceDiscovery(this);
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.d(logTag, "Discovery failed: Error code:" + errorCode);
            nsdManager.stopServiceDiscovery(this);
        }
    };

    String extractServiceName(String serviceName) {
        // split takes a regex, but "_0_" has no special characters. "CapsasusunMulti_0_Player_417
        // (M)" gives "CapsasusunMulti". A name without "_0_" comes back whole.
        return serviceName.split("_0_")[0];

    }

    private class ServiceResolver implements NsdManager.ResolveListener {

        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo,
                                    int errorCode) {
            // Called when the resolve fails.
            Log.e(logTag, "Resolve failed: " + errorCode);
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.e(logTag, "Resolve Succeeded. " + serviceInfo.toString());
            // Info the list already contains is skipped, so the activity is told only about new
            // entries.
            if (!services.contains(serviceInfo)) {
                services.add(serviceInfo);
                notifyActivity();
            }
        }
    }
}
