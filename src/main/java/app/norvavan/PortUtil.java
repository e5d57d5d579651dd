/*
 * Helpers for choosing a TCP port. bindFirstAvailable binds the first port that works from a list,
 * findFreePort asks the system for any free port, and isPortFree checks one port by binding it and
 * closing it again. logAvailablePorts only logs what a fixed list, the http_port resource list and
 * findFreePort would yield, closing every socket it opens.
 */
package app.norvavan;

import android.content.Context;
import android.util.Log;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import java.io.IOException;
import java.net.ServerSocket;

import androidx.annotation.RequiresApi;
import app.io.IoUtil;

public class PortUtil {
    public static final String TAG = "PortUtil";

    /**
     * Returns the open socket for the first port, in array order, that binds, and the caller must
     * close it. For {3843, 4584, 4843} with 3843 busy, the result is a socket on 4584. An empty
     * array throws at once.
     */
    public static ServerSocket bindFirstAvailable(int[] portsInOrderToTry) throws IOException {
        for (int port : portsInOrderToTry){
                try {
                    return new ServerSocket(port); // the first one to bind wins.
                }catch (IOException x) {
                    // try the next port
                }
        }
        throw new IOException("no free port found");
    }



    @RequiresApi(api = 19)
    public static int findFreePort() throws IOException {

        int port = 0;
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
        } catch (Throwable e) {
            e.printStackTrace();
        }finally {
            IoUtil.closeQuietly(serverSocket);
        }
        return port;
    }
    /**
     * Returns true only if a ServerSocket could be bound to the port. The socket is closed
     * straight away, and any failure returns false.
     */
    public static boolean isPortFree(int port) {

        try {

            ServerSocket listener = new ServerSocket(port);
            IoUtil.closeQuietly(listener);

        } catch (IOException ignored) {
            ignored.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void logAvailablePorts(){

        int preferredPort = 3843;
        // The preferred port comes first, since bindFirstAvailable tries ports in array order.
        int[] configs = new int[]{preferredPort, 4584, 4843};



        try {
            final ServerSocket ss = PortUtil.bindFirstAvailable(configs);
            final int port = ss.getLocalPort();
            Log.e(TAG, "listening on port: " + port );
            // Closed right after logging, so the port is free for whatever binds it next.
            IoUtil.closeQuietly(ss);

        } catch (IOException x) {
            Log.e(TAG, "no available ports" );
            // we just can't do anything.
        }


        Context applicationContext = vFISHv.getInstance();
        // Each entry of the http_port string array must parse as an int. A non-numeric entry
        // throws NumberFormatException, which is not caught in this method.
        String[] httpPorts = applicationContext.getResources().getStringArray(R.array.http_port);
        int[] httpPortInt = new int[httpPorts.length];
        for(int i=0;i<httpPorts.length;i++){
            String str = httpPorts[i];
            int port = Integer.parseInt(str);
            httpPortInt[i] = port;
        }

        try {
            final ServerSocket ss = PortUtil.bindFirstAvailable(httpPortInt);
            final int port = ss.getLocalPort();
            Log.e(TAG, "listening on port: " + port );
            IoUtil.closeQuietly(ss);

        } catch (IOException x) {
            Log.e(TAG, "no available ports" );
            // we just can't do anything.
        }


        // localPort stays null only if findFreePort throws. A failure inside findFreePort returns
        // 0, which takes the first branch below.
        Integer localPort = null;
        try {
            localPort = PortUtil.findFreePort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(localPort!=null) {
            Log.e(TAG,"findRandomOpenPortOnAllLocalInterfaces " + localPort);
        }else {
            Log.e(TAG,"findRandomOpenPortOnAllLocalInterfaces failed");
        }


    }
}
