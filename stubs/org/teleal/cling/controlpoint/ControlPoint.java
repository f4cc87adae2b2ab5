/*
 * Stand-in for the DLNA library's control point: written from this project's caller (DeviceManage
 * searches the local network for TV renderers). The network here holds two TV renderers, the same
 * RemoteDevice objects for the whole process; every search finds both, in the same order.
 */
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControlPoint {

    private static final List<RemoteDevice> NETWORK = Arrays.asList(
            new RemoteDevice("客厅电视"),
            new RemoteDevice("卧室电视"));

    /** The renderers that answered the search. Blocks while searching; call it off the main thread. */
    public List<RemoteDevice> search() {
        return new ArrayList<RemoteDevice>(NETWORK);
    }
}
