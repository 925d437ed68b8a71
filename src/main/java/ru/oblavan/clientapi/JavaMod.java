package ru.oblavan.clientapi;

import dev.xdark.clientapi.ClientApi;
import dev.xdark.clientapi.entry.ModMain;
import dev.xdark.clientapi.event.Listener;

public abstract class JavaMod implements ModMain {

    public static ClientApi clientApi;

    // Every event handler of the mod is registered with this listener.
    public final Listener listener = new Listener();

    @Override
    public void load(ClientApi clientApi) {
        JavaMod.clientApi = clientApi;
    }
}
