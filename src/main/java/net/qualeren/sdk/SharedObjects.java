package net.qualeren.sdk;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SharedObjects {
    /**
     * A process-wide synchronized list, and iterating it still requires synchronizing on the list.
     */
    public static List<Object> objects = Collections.synchronizedList(new LinkedList<Object>());
}
