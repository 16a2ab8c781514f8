// Stand-in for the host's net.minecraft.network.Connection: there is no real connection in the stand-in (always null).
package net.minecraft.network;

public class Connection {
}
