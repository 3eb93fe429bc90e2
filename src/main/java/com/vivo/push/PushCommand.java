package com.vivo.push;

/** A command the push service hands the app; each kind is run by its own task. */
public abstract class PushCommand {
}
