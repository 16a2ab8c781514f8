// Stand-in for the host's com.mojang.datafixers.types.Type: only what the mod calls, not the real thing.
package com.mojang.datafixers.types;


public abstract class Type<A> {
}
