/*
 * Stand-in for the DLNA library's WriteStatus: written from this project's callers
 * (PrepareMediaServerTask sets NOT_WRITABLE on its video container).
 */
package org.teleal.cling.support.model;

public enum WriteStatus {
    NOT_WRITABLE
}
