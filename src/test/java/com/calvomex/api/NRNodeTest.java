/*
 * Checks NRBuffered's file reads and writes and NRNode's on/off switching against temporary files,
 * then checks NRNode's fixed key map on device paths that are absent on the test host. A switch
 * item carries a file path plus the texts for on and off. Setting it writes one of those texts,
 * and reading it is true only when the file holds the on text. The second test pins down what
 * null, missing and unknown inputs do: reads come back empty or false, and writes leave files
 * unchanged.
 */
package com.calvomex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NRNodeTest {
    /**
     * Each test gets a new directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Reads the file directly, not through NRBuffered, so the checks do not rely on the code under
     * test.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void nodeSwitchesWriteAndReadTheirOnAndOffValues() throws Exception {
        File relay = dir.newFile("relay_first");
        NRBuffered.write(relay.getPath(), "some longer old content");
        // The long content was written first, so reading back exactly "on" shows that a write
        // replaces the whole file and leaves no old tail behind.
        NRBuffered.write(relay.getPath(), "on");
        assertEquals("on", read(relay));
        assertEquals("o", NRBuffered.readLength(relay.getPath(), 1));

        // The third argument is the file being switched; the fourth and fifth are the texts
        // written for on and off.
        NRNodeBean.NRNodeItemBean item = new NRNodeBean.NRNodeItemBean("继电器1", "", relay.getPath(), "on", "off");
        assertTrue(NRNode.getBaseState(item));
        // Each state query closes the file it read.
        int open = new File("/proc/self/fd").list().length;
        // If each read left its file open, 100 reads would add about 100 entries under
        // /proc/self/fd. The margin of 10 leaves room for unrelated descriptors.
        for (int i = 0; i < 100; i++) {
            NRNode.getBaseState(item);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        // Writes the off text "off"; the following read is false because the content no longer
        // equals "on".
        NRNode.setBaseState(item, false);
        assertEquals("off", read(relay));
        assertFalse(NRNode.getBaseState(item));

        File aux = dir.newFile("aux_mode");
        // The on and off texts need not be "on" and "off": here true writes "aux" and reads back
        // as true.
        NRNodeBean.NRNodeItemBean auxItem = new NRNodeBean.NRNodeItemBean("aux", "", aux.getPath(), "aux", "local");
        NRNode.setBaseState(auxItem, true);
        assertEquals("aux", read(aux));
        assertTrue(NRNode.getBaseState(auxItem));

        // The map's items on the device paths, followed through: the nodes are absent here.
        assertEquals("/dev/ttyS2", NRNode.getPath(NRNode.key_a485));
        assertEquals("/proc/vendor/485_tx_mode", NRNode.getNode(NRNode.key_a485));
        assertEquals("/proc/vendor/relay_forth", NRNode.getNode(NRNode.key_switch4));
        assertEquals("local", NRNode.getItemBean(NRNode.key_aux).getOff());
        assertEquals(11, NRNode.getMap().size());
        // The led node does not exist on the test host: setState creates no file, and getState
        // then reads false.
        NRNode.setState(NRNode.key_led, true);
        assertFalse(NRNode.getState(NRNode.key_led));
        assertFalse(new File("/proc/vendor/led_ctrl").exists());
    }

    @Test
    public void missingFilesNullsAndUnknownKeysReadAsOffAndWriteNothing() throws Exception {
        File node = dir.newFile("node");
        // The trailing newline survives the read, so readLength does not trim what it returns.
        NRBuffered.write(node.getPath(), "on\n");
        assertEquals("on\n", NRBuffered.readLength(node.getPath(), 10));
        // A length of 0, a null path and a missing file all read as an empty string rather than
        // throwing.
        assertEquals("", NRBuffered.readLength(node.getPath(), 0));
        assertEquals("", NRBuffered.readLength(null, 10));
        String missing = new File(dir.getRoot(), "missing").getPath();
        assertEquals("", NRBuffered.readLength(missing, 10));
        // A null value or a null path writes nothing, so the node still holds "on\n".
        NRBuffered.write(node.getPath(), null);
        NRBuffered.write(null, "off");
        assertEquals("on\n", read(node));
        // Writing under a missing directory does not create that directory.
        NRBuffered.write(new File(missing, "child").getPath(), "on");
        assertFalse(new File(missing).exists());

        NRNodeBean.NRNodeItemBean item = new NRNodeBean.NRNodeItemBean("x", "", node.getPath(), "on", "off");
        // A null state or a null item writes nothing.
        NRNode.setBaseState(item, null);
        NRNode.setBaseState(null, true);
        assertEquals("on\n", read(node));
        assertFalse(NRNode.getBaseState(null));
        assertFalse(NRNode.getBaseState(new NRNodeBean.NRNodeItemBean("x", "", missing, "on", "off")));

        // An unknown key has no item, reads as off, and setState on it must not throw.
        assertNull(NRNode.getItemBean("unknown"));
        assertFalse(NRNode.getState("unknown"));
        NRNode.setState("unknown", true);
    }
}
