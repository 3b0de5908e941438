// Declares the framework's Bundle for the interfaces here: Debian's aidl ships no framework.aidl.
package android.os;

parcelable Bundle;
