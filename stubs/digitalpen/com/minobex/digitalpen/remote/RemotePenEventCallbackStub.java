// Stand-in for the pen SDK's RemotePenEventCallbackStub, written from this app's callers
// (PenEventHandler extends it): the base of a pen-event callback handed to the remote pen service.
package com.minobex.digitalpen.remote;

public abstract class RemotePenEventCallbackStub implements PenEventCallback {
}
