/*
 * Joins a module callback, a component builder, a fragment-component factory and a component
 * provider into one empty abstract base.
 */
package app.base.mixins;

import callbacks.ModuleCallback;
import components.ComponentBuilders;
import components.FragmentComponentHolder;
import app.util.fn.ComponentProvider;

public abstract class PartialBaseMixin
        implements ModuleCallback, ComponentBuilders.ComponentBuilder, FragmentComponentHolder.Factory, ComponentProvider {}
