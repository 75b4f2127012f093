// Stand-in for Oracle ADF Business Components: an application module whose data model is read
// from the resource named after its class less "Impl", e.g. rennovo/model/services/RennoVoAM.properties:
//   <Instance>.class      the view object class (default ViewObjectImpl)
//   <Instance>.table      the table that its inserts and updates write
//   <Instance>.query      its query (default: the whole table)
//   <Instance>.criteria.<Name>   the condition of a view criteria
//   <Link>.link           master instance, detail instance, then the attributes they share
package oracle.jbo.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.jbo.JboException;

public class ApplicationModuleImpl {
    final Properties model = new Properties();
    final Map<String, ViewObjectImpl> viewObjects = new HashMap<>();
    private final Map<String, ViewLinkImpl> viewLinks = new HashMap<>();
    private DBTransaction transaction;

    public ApplicationModuleImpl() {
        String resource = getClass().getName().replaceAll("Impl$", "").replace('.', '/') + ".properties";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
            model.load(in);
        } catch (IOException e) {
            throw new JboException(e);
        }
    }

    public ViewObjectImpl findViewObject(String name) {
        ViewObjectImpl viewObject = viewObjects.get(name);
        if (viewObject == null) {
            try {
                viewObject = (ViewObjectImpl) Class.forName(model.getProperty(name + ".class",
                                                                              ViewObjectImpl.class.getName())).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JboException(e);
            }
            viewObjects.put(name, viewObject);
            viewObject.init(this, name);
            for (String key : model.stringPropertyNames()) {
                if (key.endsWith(".link") && model.getProperty(key).split(" ")[1].equals(name)) {
                    viewObject.masterLink = findViewLink(key.substring(0, key.length() - ".link".length()));
                }
            }
        }
        return viewObject;
    }

    public ViewLinkImpl findViewLink(String name) {
        ViewLinkImpl viewLink = viewLinks.get(name);
        if (viewLink == null) {
            String[] definition = model.getProperty(name + ".link").split(" ");
            viewLink = new ViewLinkImpl(findViewObject(definition[0]),
                                        Arrays.copyOfRange(definition, 2, definition.length));
            viewLinks.put(name, viewLink);
        }
        return viewLink;
    }

    public DBTransaction getDBTransaction() {
        if (transaction == null) {
            transaction = new DBTransaction();
        }
        return transaction;
    }
}
