// Stand-in for the Firebase realtime database's error (a server that can't be had here): the in-memory tree
// cancels no listener, so none is ever made.
package com.google.firebase.database;

/**
 * Empty in this stub; Firebase's DatabaseError gives getCode, getMessage and toException.
 */
public class DatabaseError {
}
