// Stand-in for the ARTIC client's server calls: an in-memory server that stores and returns copies.
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureResource;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class InvokesTransactions {

    public static List<String> lfolder = new ArrayList<>();
    public static List<Procedure> lprocedure = new ArrayList<>();
    public static List<DeviceMacro> lmacro = new ArrayList<>();
    public static List<ProcedureResource> lresource = new ArrayList<>();

    public static Procedure[] getProcedures() {
        Procedure[] result = new Procedure[lprocedure.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = copy(lprocedure.get(i));
        }
        return result;
    }

    public static Procedure getProcedure(String name, String folder) throws SerializationException {
        for (Procedure procedure : lprocedure) {
            if (same(procedure.folder, folder) && same(procedure.name, name)) {
                return copy(procedure);
            }
        }
        throw new SerializationException("Procedure not found: " + path(folder, name));
    }

    public static void addProcedure(Procedure procedure) throws SerializationException {
        if (procedure == null || procedure.name == null || procedure.name.isBlank()) {
            throw new SerializationException("Procedure name is empty");
        }
        Procedure stored = copy(procedure);
        for (int i = 0; i < lprocedure.size(); i++) {
            if (same(lprocedure.get(i).folder, procedure.folder) && same(lprocedure.get(i).name, procedure.name)) {
                lprocedure.set(i, stored);
                return;
            }
        }
        lprocedure.add(stored);
    }

    public static void removeProcedure(Procedure[] lp) throws SerializationException {
        for (Procedure p : lp) {
            lprocedure.removeIf(procedure -> same(procedure.folder, p.folder) && same(procedure.name, p.name));
        }
    }

    public static String[] getProcedureFolders() {
        TreeSet<String> folders = new TreeSet<>(lfolder);
        for (Procedure procedure : lprocedure) {
            if (procedure.folder != null && !procedure.folder.isEmpty()) {
                folders.add(procedure.folder);
            }
        }
        return folders.toArray(new String[0]);
    }

    public static DeviceMacro[] getMacros() {
        DeviceMacro[] result = new DeviceMacro[lmacro.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = copy(lmacro.get(i));
        }
        return result;
    }

    public static DeviceMacro getMacro(String folder, String name) {
        for (DeviceMacro macro : lmacro) {
            if (same(macro.folder, folder) && same(macro.name, name)) {
                return copy(macro);
            }
        }
        return null;
    }

    // The commands only "run" when every device they name is in the device model.
    public static void executeMacro(DeviceMacro macro) throws SerializationException {
        if (macro.lcommand == null) {
            return;
        }
        for (DeviceCommands commands : macro.lcommand) {
            if (Shared.model.modelDevices.getDevice(commands.deviceIdentifier) == null) {
                throw new SerializationException("Device not found: " + commands.deviceIdentifier);
            }
        }
    }

    public static ProcedureResource[] getResources() {
        ProcedureResource[] result = new ProcedureResource[lresource.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = copy(lresource.get(i));
        }
        return result;
    }

    public static void setResources(ProcedureResource[] lresource) {
        List<ProcedureResource> stored = new ArrayList<>();
        for (ProcedureResource resource : lresource) {
            stored.add(copy(resource));
        }
        InvokesTransactions.lresource = stored;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T o) {
        return (T) Serialization.clone(o);
    }

    // Folder and name match; a missing folder is the top folder "".
    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private static String path(String folder, String name) {
        return folder == null || folder.isEmpty() ? name : folder + "/" + name;
    }
}
