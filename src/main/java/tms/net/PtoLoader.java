/*
 * Keeps a table from integer protocol ids to classes named "__pto__." followed by the registered
 * class's name, and builds protocol objects from it. Ids come from a class's static TYPE field in
 * loadProtocol, or from a tab-separated config file in loadProtocols. In both, a repeated id
 * prints a message and ends the process with status 0. newProtocol creates instances from the
 * table, and finalizeProtocols writes each id back into the TYPE field of its mapped class.
 */
package tms.net;

import coolj.collection.IntObjHashMap;
import coolj.collection.IntObjWalker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class PtoLoader {
    private static final Unsafe unsafe;
    static {
        try {
            Class<?> clazz = Unsafe.class;
            // Reads the private static theUnsafe field; the argument passed to get is ignored for
            // a static field, and any failure aborts class initialisation.
            Field f = clazz.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            unsafe = (Unsafe)f.get(clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds one class per id, since both loaders stop the process on a repeated id before calling
     * put.
     */
    private final IntObjHashMap< Class<? extends Protocol> > _pto_map = new IntObjHashMap<>();

    /**
     * Returns null for an unregistered id; otherwise builds a new instance through the class's
     * no-argument constructor, with reflective failures rethrown unchecked.
     */
    public Protocol newProtocol(int id) {
        Class<? extends Protocol> clz = _pto_map.get(id);
        Protocol protocol;
        if (clz == null) {
            protocol = null;
        } else {
            try {
                protocol = clz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return protocol;
    }

    public void loadProtocol(Class<? extends Protocol> clz) {
        try {
            // TYPE is read from the class passed in, but the "__pto__" class of the same name is
            // what gets stored.
            int id = clz.getDeclaredField("TYPE").getInt(null);
            if (_pto_map.containsKey(id)) {
                System.err.println(String.format("duplicate protocol id %d", id));
                System.exit(0);
            }
            Class<?> c = Class.forName("__pto__." + clz.getName());
            _pto_map.put(id, (Class<? extends Protocol>)c);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void loadProtocols(File ptoCfg) {
        try (BufferedReader br = new BufferedReader(new FileReader(ptoCfg))) {
            String line = br.readLine();
            while(line != null) {
                line = line.trim();
                if(!line.isEmpty()) {
                    // Lines are trimmed first, so "a.b.Foo<TAB>7" gives class a.b.Foo and id 7; a
                    // line with no tab or a non-numeric id throws and ends in the RuntimeException
                    // below.
                    String[] parts = line.split("\t");
                    String pto = parts[0];
                    int id = Integer.parseInt(parts[1]);
                    if (_pto_map.containsKey(id)) {
                        System.err.println(String.format("duplicate protocol id %d", id));
                        System.exit(0);
                    }
                    Class<Protocol> c = Protocol.class;
                    Class<?> clz = Class.forName(pto);
                    // Rejects any class that is not Protocol or a subtype, before the generated
                    // class is looked up.
                    if (!c.isAssignableFrom(clz)) {
                        System.err.println(String.format("invalid protocol %s", clz.getName()));
                        System.exit(0);
                    }
                    clz = Class.forName("__pto__." + clz.getName());
                    _pto_map.put(id, (Class<? extends Protocol>)clz);
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void finalizeProtocols() {
        _pto_map.foreach(new IntObjWalker<Class<? extends Protocol>>() {
            @Override
            public boolean walk(int key, Class<? extends Protocol> value) {
                try {
                    // A class without a TYPE field is skipped by the empty NoSuchFieldException
                    // handler; otherwise Unsafe writes the key straight into that static field's
                    // storage.
                    Field f = value.getDeclaredField("TYPE");
                    Object base = unsafe.staticFieldBase(f);
                    long offset = unsafe.staticFieldOffset(f);
                    unsafe.putInt(base, offset, key);
                } catch (SecurityException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchFieldException e) {}
                return true;
            }
        });
    }
}
