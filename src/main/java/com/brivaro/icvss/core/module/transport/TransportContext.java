/*
 * A plain pair of references with no behaviour; both are null until assigned.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;

/** The engine and the manager a transport works for. */
public class TransportContext {
    public ICVSSEngineImpl engine;
    public TransportManager manager;
}
