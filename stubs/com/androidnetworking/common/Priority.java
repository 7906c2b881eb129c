// Stand-in for Fast-Android-Networking: a request's priority (requests here all start at once).
package com.androidnetworking.common;

public enum Priority {
    IMMEDIATE
}
