package swdl.TreeTableGUI;

import java.util.HashMap;
import java.util.Map;

import swdl.Util.SwdlLogger;

/**
 * Keeps one ValidateDataController per operation id: made on first request,
 * moved when the operation gets a new id, deregistered when removed.
 */
public class ValidateDataControllerFactory
{
    private static final String FILE = "ValidateDataControllerFactory";

    private static final Map<Integer, ValidateDataController> c_controllers = new HashMap<Integer, ValidateDataController>();

    /**
     * @return the controller of the operation, made if there is none yet
     */
    public static synchronized ValidateDataController getValidateDataController(Integer operationId)
    {
        ValidateDataController controller = c_controllers.get(operationId);
        if (null == controller)
        {
            SwdlLogger.debug(FILE, "Creating validate data controller for operation " + operationId);
            controller = new ValidateDataController(operationId);
            c_controllers.put(operationId, controller);
        }
        return controller;
    }

    /**
     * Files the controller of the old operation id under the new one.
     */
    public static synchronized void changeValidateDataControllerOperationId(Integer oldOperationId, Integer newOperationId)
    {
        ValidateDataController controller = c_controllers.remove(oldOperationId);
        if (null != controller)
        {
            c_controllers.put(newOperationId, controller);
        }
    }

    /**
     * Removes the controller of the operation and deregisters it from the events.
     */
    public static synchronized void removeValidateDataController(Integer operationId)
    {
        ValidateDataController controller = c_controllers.remove(operationId);
        if (null != controller)
        {
            controller.deregister();
        }
    }
}
