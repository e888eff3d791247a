/*
 * Builds a player-shaped figure out of eleven ItemDisplay entities and one Interaction hitbox,
 * each tagged with the custom name "badnpc:<uuid>:<part>". The set*Data methods turn the stored
 * location into per-part heights, coordinates and angles, and spawn reads those fields, so setData
 * has to run before spawn. getPos places the arms and legs to either side of the body along its
 * yaw. Once spawned, the per-limb setters change rotation, visibility and textures, and delete
 * removes every entity and unregisters the NPC. loadEntity rebinds parts from existing entities by
 * their custom names, and only the head entity restores location and id.
 */
package net.calrilor.badnpc.objects;

import java.util.UUID;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.enums.ModifyType;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PlayerNpc {

    /**
     * Texture string handed to the plugin's getHead for every part at spawn; the texture setters
     * and setSkin replace it per part afterwards.
     */
    private String defaultSkin = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzhiODAwNmFjZTdiM2YxY2M3MjE2MThmMjQwZDY4MWZhZmRmNTZmNGQ2YTEzMzYxY2U2NjY1ZDJmOTgwNDBkZCJ9fX0=";

    BadNpc plugin;
    /**
     * Part of every entity's custom name, and the key used for the manager's npcs and npcs_id maps
     * and for hologram calls.
     */
    private UUID uuid;
    /**
     * Kept as a clone, so later changes to the caller's Location do not move the NPC. A null
     * location leaves this and y unset until loadEntity's head case assigns them.
     */
    Location location;
    ItemDisplay head;
    /**
     * Filled by setHeadData and read by spawn for the head's spawn point and angles.
     */
    double head_x,head_y,head_z;
    float head_yaw,head_pitch;
    ItemDisplay body1;
    /**
     * Also the horizontal centre and yaw that getPos offsets from, and the yaw every limb is
     * spawned with.
     */
    double body1_x,body1_y,body1_z;
    float body1_yaw,body1_pitch;
    ItemDisplay body2;
    ItemDisplay right_arm1;
    /**
     * spawn takes the arm's x and z from getPos, so only right_arm1_y is read from these.
     */
    double right_arm1_x,right_arm1_y,right_arm1_z;
    float right_arm1_yaw,right_arm1_pitch;
    ItemDisplay right_arm2;
    ItemDisplay left_arm1;
    double left_arm1_x,left_arm1_y,left_arm1_z,left_arm1_yaw,left_arm1_pitch;
    ItemDisplay left_arm2;
    ItemDisplay right_leg1;
    double right_leg1_x,right_leg1_y,right_leg1_z;
    float right_leg1_yaw,right_leg1_pitch;
    ItemDisplay right_leg2;
    ItemDisplay left_leg1;
    double left_leg1_x,left_leg1_y,left_leg1_z,left_leg1_yaw,left_leg1_pitch;
    Interaction hitbox;
    /**
     * Base height, 0.1 above location's Y, from which every part height is an offset. With
     * location Y 64, y is 64.1, body1_y is 65.486 and the leg height is 64.736.
     */
    double y;
    ItemDisplay left_leg2;
    /**
     * Stays -1 until setId is called, which loadEntity does when the manager's npcs_id map has an
     * entry for this uuid.
     */
    private int id =-1;

    /**
     * Only stores state and spawns nothing; setData and then spawn must follow before any part
     * accessor returns an entity.
     */
    public PlayerNpc(BadNpc plugin, Location location, UUID uuid) {
        this.uuid = uuid;
        this.plugin = plugin;
        if (location!=null) {
            this.location = location.clone();
            this.y = location.getY() + 0.1;
        }
    }

    /**
     * Spawns the parts in the world of location, so location must be set and setData must have
     * run, or every part lands at coordinate 0. Each part gets the default texture, a rotation and
     * a transformation whose translation and scale shape it into a limb.
     */
    public void spawn(){
        head = location.getWorld().spawn(new Location(location.getWorld(), head_x, head_y, head_z), ItemDisplay.class);
        head.setItemStack(plugin.getUtils().getHead(defaultSkin));
        head.setRotation(head_yaw, head_pitch);
        // Shifted up 0.5 at full scale; unlike the other parts, the head keeps the stored pitch.
        head.setTransformation(new Transformation(new Vector3f(0f,0.5f,0f), new Quaternionf(), new Vector3f(1f, 1f, 1f), new Quaternionf()));

        head.setCustomName("badnpc:"+uuid.toString()+":head");

        body1 = location.getWorld().spawn(new Location(location.getWorld(), body1_x, body1_y, body1_z), ItemDisplay.class);
        body1.setItemStack(plugin.getUtils().getHead(defaultSkin));
        body1.setRotation(body1_yaw,0f);
        // Depth scaled to 0.5 to make a flat torso; body2 spawns at the same point, moved down 0.5
        // with half height, so the two stack into one torso.
        body1.setTransformation(new Transformation(new Vector3f(0f,0f,0f), new Quaternionf(), new Vector3f(1f, 1f, 0.5f), new Quaternionf()));

        body1.setCustomName("badnpc:"+uuid.toString()+":body1");

        body2 = location.getWorld().spawn(new Location(location.getWorld(), body1_x, body1_y, body1_z), ItemDisplay.class);
        body2.setItemStack(plugin.getUtils().getHead(defaultSkin));
        body2.setRotation(body1_yaw,0f);
        body2.setTransformation(new Transformation(new Vector3f(0f,-0.5f,0f), new Quaternionf(), new Vector3f(1f, 0.5f, 0.5f), new Quaternionf()));

        body2.setCustomName("badnpc:"+uuid.toString()+":body2");

        // The arms sit 0.255 to the side of the body centre. getPos reads body1_x, body1_z and
        // body1_yaw, so setBodyData must have run first.
        double[] right_arm_pos = getPos(0.255,false);

        // The spawn point is 0.12 below the arm height and the transformation lifts the model back
        // up 0.12 and 0.12 sideways, so the entity's own position sits below and inside the drawn
        // arm.
        right_arm1 = location.getWorld().spawn(new Location(location.getWorld(), right_arm_pos[0],right_arm1_y-0.12, right_arm_pos[1]), ItemDisplay.class);
        right_arm1.setItemStack(plugin.getUtils().getHead(defaultSkin));
        right_arm1.setRotation(body1_yaw,0f);
        right_arm1.setTransformation(new Transformation(new Vector3f(-0.12f,0.12f,0f), new Quaternionf(), new Vector3f(0.5f, 1f, 0.5f), new Quaternionf()));

        right_arm1.setCustomName("badnpc:"+uuid.toString()+":right_arm1");

        right_arm2 = location.getWorld().spawn(new Location(location.getWorld(), right_arm_pos[0],right_arm1_y-0.12, right_arm_pos[1]), ItemDisplay.class);
        right_arm2.setItemStack(plugin.getUtils().getHead(defaultSkin));
        right_arm2.setRotation(body1_yaw,0f);
        // The lower arm half uses the same spawn point as right_arm1, only translated 0.5 further
        // down at half height.
        right_arm2.setTransformation(new Transformation(new Vector3f(-0.12f,-0.38f,0f), new Quaternionf(), new Vector3f(0.5f, 0.5f, 0.5f), new Quaternionf()));

        right_arm2.setCustomName("badnpc:"+uuid.toString()+":right_arm2");

        // Same distance as the right arm, mirrored by the left flag; the sideways translation is
        // +0.12 where the right arm's is -0.12.
        double[] left_arm_pos = getPos(0.255,true);

        left_arm1 = location.getWorld().spawn(new Location(location.getWorld(), left_arm_pos[0],left_arm1_y-0.12, left_arm_pos[1]), ItemDisplay.class);
        left_arm1.setItemStack(plugin.getUtils().getHead(defaultSkin));
        left_arm1.setRotation(body1_yaw,0f);
        left_arm1.setTransformation(new Transformation(new Vector3f(0.12f,0.12f,0f), new Quaternionf(), new Vector3f(0.5f, 1f, 0.5f), new Quaternionf()));

        left_arm1.setCustomName("badnpc:"+uuid.toString()+":left_arm1");

        left_arm2 = location.getWorld().spawn(new Location(location.getWorld(), left_arm_pos[0],left_arm1_y-0.12, left_arm_pos[1]), ItemDisplay.class);
        left_arm2.setItemStack(plugin.getUtils().getHead(defaultSkin));
        left_arm2.setRotation(body1_yaw,0f);
        left_arm2.setTransformation(new Transformation(new Vector3f(0.12f,-0.38f,0f), new Quaternionf(), new Vector3f(0.5f, 0.5f, 0.5f), new Quaternionf()));

        left_arm2.setCustomName("badnpc:"+uuid.toString()+":left_arm2");



        // Legs sit 0.125 from the centre, closer in than the arms at 0.255.
        double[] right_leg_pos = getPos(0.125,false);

        right_leg1 = location.getWorld().spawn(new Location(location.getWorld(), right_leg_pos[0],right_leg1_y, right_leg_pos[1]), ItemDisplay.class);
        right_leg1.setItemStack(plugin.getUtils().getHead(defaultSkin));
        right_leg1.setRotation(body1_yaw,0f);
        right_leg1.setTransformation(new Transformation(new Vector3f(-0f,0f,0f), new Quaternionf(), new Vector3f(0.5f, 1f, 0.5f), new Quaternionf()));

        right_leg1.setCustomName("badnpc:"+uuid.toString()+":right_leg1");

        right_leg2 = location.getWorld().spawn(new Location(location.getWorld(), right_leg_pos[0],right_leg1_y, right_leg_pos[1]), ItemDisplay.class);
        right_leg2.setItemStack(plugin.getUtils().getHead(defaultSkin));
        right_leg2.setRotation(body1_yaw,0f);
        right_leg2.setTransformation(new Transformation(new Vector3f(0f,-0.5f,0f), new Quaternionf(), new Vector3f(0.5f, 0.5f, 0.5f), new Quaternionf()));

        right_leg2.setCustomName("badnpc:"+uuid.toString()+":right_leg2");



        double[] left_leg_pos = getPos(0.125,true);

        left_leg1 = location.getWorld().spawn(new Location(location.getWorld(), left_leg_pos[0],left_leg1_y, left_leg_pos[1]), ItemDisplay.class);
        left_leg1.setItemStack(plugin.getUtils().getHead(defaultSkin));
        left_leg1.setRotation(body1_yaw,0f);
        left_leg1.setTransformation(new Transformation(new Vector3f(-0f,0f,0f), new Quaternionf(), new Vector3f(0.5f, 1f, 0.5f), new Quaternionf()));

        left_leg1.setCustomName("badnpc:"+uuid.toString()+":left_leg1");

        left_leg2 = location.getWorld().spawn(new Location(location.getWorld(), left_leg_pos[0],left_leg1_y, left_leg_pos[1]), ItemDisplay.class);
        left_leg2.setItemStack(plugin.getUtils().getHead(defaultSkin));
        left_leg2.setRotation(body1_yaw,0f);
        left_leg2.setTransformation(new Transformation(new Vector3f(0f,-0.5f,0f), new Quaternionf(), new Vector3f(0.5f, 0.5f, 0.5f), new Quaternionf()));

        left_leg2.setCustomName("badnpc:"+uuid.toString()+":left_leg2");

        // The hitbox uses the unmodified location, not y, and is 1.8 tall by 0.8 wide.
        hitbox = location.getWorld().spawn(location.clone(), Interaction.class);
        hitbox.setInteractionHeight(1.8f);
        hitbox.setInteractionWidth(0.8f);
        hitbox.setCustomName("badnpc:"+uuid.toString()+":hitbox");
    }

    /**
     * Head height is y + 1.385; with location Y 64 that is 64.1 + 1.385 = 65.485.
     */
    public void setHeadData(){
        this.head_x = location.getX();
        this.head_y = y+1.8-0.415;
        this.head_z = location.getZ();
        this.head_yaw = location.getYaw();
        this.head_pitch = location.getPitch();
    }

    public void setBodyData(){
        this.body1_x = location.getX();
        this.body1_y = y+1.386;
        this.body1_z = location.getZ();
        this.body1_yaw = location.getYaw();
        this.body1_pitch = location.getPitch();
    }

    /**
     * Only height and angles are stored for arms; their x and z are computed by getPos at spawn
     * time from the body fields.
     */
    public void setRightArmData(){
        this.right_arm1_y = y+1.386;
        this.right_arm1_yaw = location.getYaw();
        this.right_arm1_pitch = location.getPitch();
    }
    public void setLeftArmData(){
        this.left_arm1_y = y+1.386;
        this.left_arm1_yaw = location.getYaw();
        this.left_arm1_pitch = location.getPitch();
    }

    /**
     * Leg height is y + 0.636, 0.75 below the arm and body height of y + 1.386.
     */
    public void setRightLegData(){
        this.right_leg1_y = y+0.636;
        this.right_leg1_yaw = location.getYaw();
        this.right_leg1_pitch = location.getPitch();
    }

    public void setLeftLegData(){
        this.left_leg1_y = y+0.636;
        this.left_leg1_yaw = location.getYaw();
        this.left_leg1_pitch = location.getPitch();
    }

    /**
     * Argument x becomes the pitch and argument y the yaw, since setRotation takes yaw first; the
     * parameter y hides the field y here.
     */
    public void setHeadRotation(float x, float y){
        head.setRotation(y,x);
    }

    /**
     * Both torso halves get identical angles so they turn as one piece.
     */
    public void setBodyRotation(float x, float y){
        body1.setRotation(y,x);
        body2.setRotation(y,x);
    }

    public void setRightArmRotation(float x, float y){
        right_arm1.setRotation(y,x);
        right_arm2.setRotation(y,x);
    }

    public void setLeftArmRotation(float x, float y){
        left_arm1.setRotation(y,x);
        left_arm2.setRotation(y,x);
    }

    public void setRightLegRotation(float x, float y){
        right_leg1.setRotation(y,x);
        right_leg2.setRotation(y,x);
    }

    public void setLeftLegRotation(float x, float y){
        left_leg1.setRotation(y,x);
        left_leg2.setRotation(y,x);
    }

    /**
     * Dispatches to the matching limb setter; any type without a case here does nothing. Throws if
     * the parts have not been spawned or loaded.
     */
    public void setRotation(ModifyType type, float x, float y){
        switch (type){
            case HEAD: {
                setHeadRotation(x,y);
                break;
            }
            case BODY: {
                setBodyRotation(x,y);
                break;
            }
            case RIGHT_ARM: {
                setRightArmRotation(x,y);
                break;
            }
            case LEFT_ARM: {
                setLeftArmRotation(x,y);
                break;
            }
            case RIGHT_LEG: {
                setRightLegRotation(x,y);
                break;
            }
            case LEFT_LEG: {
                setLeftLegRotation(x,y);
                break;
            }
        }
    }

    /**
     * A view range of 0 counts as hidden. For paired limbs only the first entity is checked and
     * both are set to match it. Returns true when the limb is now visible: a head at range 1
     * becomes 0 and the call returns false.
     */
    public boolean toggleLimb(ModifyType type){
        boolean wasVisible = false;
        switch (type){
            case HEAD: {
                wasVisible = !(head.getViewRange()==0f);
                head.setViewRange(wasVisible?0f:1f);
                break;
            }
            case BODY: {
                wasVisible = !(body1.getViewRange()==0f);
                body1.setViewRange(wasVisible?0f:1f);
                body2.setViewRange(wasVisible?0f:1f);
                break;
            }
            case RIGHT_ARM: {
                wasVisible = !(right_arm1.getViewRange()==0f);
                right_arm1.setViewRange(wasVisible?0f:1f);
                right_arm2.setViewRange(wasVisible?0f:1f);
                break;
            }
            case LEFT_ARM: {
                wasVisible = !(left_arm1.getViewRange()==0f);
                left_arm1.setViewRange(wasVisible?0f:1f);
                left_arm2.setViewRange(wasVisible?0f:1f);
                break;
            }
            case RIGHT_LEG: {
                wasVisible = !(right_leg1.getViewRange()==0f);
                right_leg1.setViewRange(wasVisible?0f:1f);
                right_leg2.setViewRange(wasVisible?0f:1f);
                break;
            }
            case LEFT_LEG: {
                wasVisible = !(left_leg1.getViewRange()==0f);
                left_leg1.setViewRange(wasVisible?0f:1f);
                left_leg2.setViewRange(wasVisible?0f:1f);
                break;
            }
        }
        return !wasVisible;
    }
    /**
     * Accessors return the live entities, which are null until spawn or loadEntity has assigned
     * them.
     */
    public ItemDisplay getHead(){
        return head;
    }
    public ItemDisplay getBody1(){
        return body1;
    }
    public ItemDisplay getBody2(){
        return body2;
    }
    public ItemDisplay getRightArm1(){
        return right_arm1;
    }
    public ItemDisplay getRightArm2(){
        return right_arm2;
    }
    public ItemDisplay getLeftArm1(){
        return left_arm1;
    }
    public ItemDisplay getLeftArm2(){
        return left_arm2;
    }

    public ItemDisplay getRightLeg1(){
        return right_leg1;
    }

    public ItemDisplay getRightLeg2(){
        return right_leg2;
    }

    public ItemDisplay getLeftLeg1(){
        return left_leg1;
    }

    public ItemDisplay getLeftLeg2(){
        return left_leg2;
    }

    /**
     * The texture setters pass the string through getHead exactly as spawn does with the default
     * texture.
     */
    public void setHeadTexture(String texture){
        head.setItemStack(plugin.getUtils().getHead(texture));
    }
    public void setBody1Texture(String texture){
        body1.setItemStack(plugin.getUtils().getHead(texture));
    }
    public void setBody2Texture(String texture){
        body2.setItemStack(plugin.getUtils().getHead(texture));
    }

    public void setRightArm1Texture(String texture){
        right_arm1.setItemStack(plugin.getUtils().getHead(texture));
    }
    public void setRightArm2Texture(String texture){
        right_arm2.setItemStack(plugin.getUtils().getHead(texture));
    }

    public void setLeftArm1Texture(String texture){
        left_arm1.setItemStack(plugin.getUtils().getHead(texture));
    }
    public void setLeftArm2Texture(String texture){
        left_arm2.setItemStack(plugin.getUtils().getHead(texture));
    }

    public void setRightLeg1Texture(String texture){
        right_leg1.setItemStack(plugin.getUtils().getHead(texture));
    }
    public void setRightLeg2Texture(String texture){
        right_leg2.setItemStack(plugin.getUtils().getHead(texture));
    }

    public void setLeftLeg1Texture(String texture){
        left_leg1.setItemStack(plugin.getUtils().getHead(texture));
    }
    public void setLeftLeg2Texture(String texture){
        left_leg2.setItemStack(plugin.getUtils().getHead(texture));
    }

    // Horizontal position offset sideways from the body, perpendicular to its yaw
    public double[] getPos(double distance, boolean left){
        double[] pos = new double[2];
        double x_d = 0,z_d = 0;

        // Worked example with yaw 0: on the right, sin(π/2) = 1 and cos(π/2) = 0, so x moves by
        // -distance and z stays put; on the left, sin(-π/2) = -1, so x moves by +distance.
        if (!left){
            x_d = -distance * org.joml.Math.sin(org.joml.Math.toRadians(body1_yaw) + Math.PI/2);
            z_d = distance * org.joml.Math.cos(org.joml.Math.toRadians(body1_yaw) + Math.PI/2);
        } else {
            x_d = -distance * org.joml.Math.sin(org.joml.Math.toRadians(body1_yaw) - Math.PI/2);
            z_d = distance * org.joml.Math.cos(org.joml.Math.toRadians(body1_yaw) - Math.PI/2);
        }

        // Returns only x and z; each caller supplies its own height.
        pos[0] = body1_x + x_d;
        pos[1] = body1_z + z_d;

        return pos;
    }

    /**
     * Each data setter reads only location and y, so their order among themselves is free, but all
     * must finish before spawn because spawn and getPos read the fields they fill.
     */
    public void setData(){
        setHeadData();
        setBodyData();
        setRightArmData();
        setLeftArmData();
        setRightLegData();
        setLeftLegData();
    }

    /**
     * Builds a fresh rotation of angle degrees about Z and applies it to right_arm1 as the left
     * rotation. It keeps the current translation and scale and resets the right rotation.
     */
    public void test(float angle, float second, float third, float fourth){
        Transformation current = right_arm1.getTransformation();
        Quaternionf quaternion = new Quaternionf();
        quaternion.rotateLocalZ(org.joml.Math.toRadians(angle));
        Transformation updated = new Transformation(current.getTranslation(), quaternion, current.getScale(), new Quaternionf());
        right_arm1.setTransformation(updated);
    }

    /**
     * Unlike the per-part texture setters, each value from the skin goes through base64ToUrl and
     * then getHeadUrl rather than getHead.
     */
    public void setSkin(NpcSkin skin){
        head.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getHead())));

        body1.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getBody1())));
        body2.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getBody2())));

        right_arm1.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getRightArm1())));
        right_arm2.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getRightArm2())));

        left_arm1.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getLeftArm1())));
        left_arm2.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getLeftArm2())));

        right_leg1.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getRightLeg1())));
        right_leg2.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getRightLeg2())));

        left_leg1.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getLeftLeg1())));
        left_leg2.setItemStack(plugin.getUtils().getHeadUrl(plugin.getUtils().base64ToUrl(skin.getLeftLeg2())));
    }

    public void setId(int id){
        this.id = id;
    }
    public Location getLocation(){
        return location;
    }

    public UUID getUUID() {
        return uuid;
    }

    public int getId(){
        return id;
    }

    /**
     * Unregisters from the manager's npcs map first, then removes all twelve entities, the
     * hologram when a hologram service exists, and finally the config entry. Every part must be
     * non-null, or this throws partway through.
     */
    public void delete(){
        plugin.getManager().npcs.remove(this.uuid);
        head.remove();
        body1.remove();
        body2.remove();
        left_arm1.remove();
        left_arm2.remove();
        right_arm1.remove();
        right_arm2.remove();
        left_leg1.remove();
        left_leg2.remove();
        right_leg1.remove();
        right_leg2.remove();
        hitbox.remove();
        if (plugin.getHolograms()!=null) {
            plugin.getHolograms().removeHologram(this.uuid);
        }
        plugin.getConfigManager().delete(this);
    }

    /**
     * Expects a name of the form spawn writes, "badnpc:<uuid>:<part>", and switches on the third
     * field. A name with fewer than three fields throws, and an unknown part name is ignored.
     */
    public void loadEntity(Entity entity){
        String[] data = entity.getCustomName().split(":");
        String type = data[2];
        switch (type){
            case "head": {
                head = (ItemDisplay) entity;
                // Rebuilds the NPC location from the head. Worked example: a head at Y 65.485 gives
                // location Y 64.0 and y 64.1. The head case is the only one that sets location,
                // hologram and id, so any code that needs those has to wait for the head.
                this.location = head.getLocation().clone().add(0,-1.485,0);
                this.y = location.getY()+0.1;

                if (plugin.getHolograms()!=null) {
                    plugin.getHolograms().loadHologram(this.uuid);
                }

                // Reuses the id the manager already holds for this uuid; otherwise the NPC is
                // passed to the config manager's spawn.
                if (plugin.getManager().npcs_id.containsKey(this.uuid)) {
                    setId(plugin.getManager().npcs_id.get(this.uuid));
                }else{
                    plugin.getConfigManager().spawn(this);
                }
                break;
            }
            case "body1": {
                body1 = (ItemDisplay) entity;
                break;
            }
            case "body2": {
                body2 = (ItemDisplay) entity;
                break;
            }
            case "left_arm1": {
                left_arm1 = (ItemDisplay) entity;
                break;
            }
            case "right_arm1": {
                right_arm1 = (ItemDisplay) entity;
                break;
            }
            case "right_arm2": {
                right_arm2 = (ItemDisplay) entity;
                break;
            }
            case "left_arm2": {
                left_arm2 = (ItemDisplay) entity;
                break;
            }
            case "left_leg2": {
                left_leg2 = (ItemDisplay) entity;
                break;
            }
            case "left_leg1": {
                left_leg1 = (ItemDisplay) entity;
                break;
            }
            case "right_leg1": {
                right_leg1 = (ItemDisplay) entity;
                break;
            }
            case "right_leg2": {
                right_leg2 = (ItemDisplay) entity;
                break;
            }
            // The hitbox is the only part cast to Interaction; all other names are cast to
            // ItemDisplay.
            case "hitbox": {
                hitbox = (Interaction) entity;
                break;
            }

        }
    }
}
