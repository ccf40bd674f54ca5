/*
 * Loads the rule resource from the navigator and turns it into lookup tables. loadRules reads a
 * record count and then records framed by a size and a type. It hands each record to the parser
 * for its type and stores objects, actions, commands and requests in maps keyed by their ids, page
 * requests in a list and rule nodes in a temporary list. It then joins each rule node's object,
 * action and command and maps the combined object and action key to the command. The constructor
 * only creates empty tables, so lookups return nothing until loadRules has run.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class RuleAnalysis implements Tagged {

  private Logger logger;
  /**
   * Maps a key such as "256_7+3" (object key followed by action key) to its RuleCommand; filled at
   * the end of loadRules.
   */
  protected Hashtable rulesByKey;
  protected IntHashMap objectMap;
  protected IntHashMap actionMap;
  protected IntHashMap commandMap;
  protected IntHashMap requestMap;
  /**
   * PageRequest records in file order, with no lookup by id.
   */
  protected ArrayList listRequests;

  public RuleAnalysis() {
    this.logger = Logger.getInstance();
    this.initMaps();
  }

  /**
   * Each parser runs after loadRules has read the record's size and type shorts, so size counts
   * those 4 header bytes and only size - 4 must remain in the stream. A null stream, a size below
   * the type's minimum or too few bytes gives null and reads nothing, which ends the loadRules
   * loop. An IOException is logged and rethrown.
   */
  private RuleNode parseRuleNode(LittleEndianInputStream in, int size) throws IOException {
    try {
      if(in == null) {
        return null;
      } else if(size < RuleNode.getMinSize()) {
        this.logger.warn(this, "size is unavailable when EQRuleNode serialize!");
        return null;
      } else if(in.available() < size - 4) {
        this.logger.warn(this, "size is unavailable when EQRuleNode serialize!");
        return null;
      } else {
        RuleNode node = new RuleNode();
        // Four shorts in file order, read back in loadRules to look up the object, action and
        // command of this rule.
        node.objectIndex = in.readShort();
        node.actionIndex = in.readShort();
        node.commandIndex = in.readShort();
        node.extraIndex = in.readShort();
        this.logger.debug(this, "EQRuleNode serialize done!");
        return node;
      }
    } catch (IOException e) {
      this.logger.error(this, "IOException when EQRuleNode serialize!");
      throw e;
    }
  }

  private RuleObject parseRuleObject(LittleEndianInputStream inStream, int size) throws IOException {
    try {
      if(inStream == null) {
        return null;
      } else if(size < RuleObject.getMinSize()) {
        this.logger.warn(this, "size is unavailable when EQRuleObject serialize!");
        return null;
      } else if(inStream.available() < size - 4) {
        this.logger.warn(this, "size is unavailable when EQRuleObject serialize!");
        return null;
      } else {
        RuleObject object = new RuleObject();
        // Seven shorts: the 4 header bytes plus 14 give RuleObject's minimum size of 18.
        object.objectId = inStream.readShort();
        object.flags = inStream.readShort();
        object.id1 = inStream.readShort();
        object.id2 = inStream.readShort();
        object.id3 = inStream.readShort();
        object.startIndex = inStream.readShort();
        object.endIndex = inStream.readShort();
        this.logger.debug(this, "EQRuleObject serialize done!");
        return object;
      }
    } catch (IOException e) {
      this.logger.error(this, "IOException when EQRuleObject serialize!");
      throw e;
    }
  }

  private RuleAction parseRuleAction(LittleEndianInputStream in, int size) throws IOException {
    try {
      if(in == null) {
        return null;
      } else if(size < RuleAction.getMinSize()) {
        this.logger.warn(this, "size is unavailable when EQRuleAction serialize!");
        return null;
      } else if(in.available() < size - 4) {
        this.logger.warn(this, "size is unavailable when EQRuleAction serialize!");
        return null;
      } else {
        RuleAction action = new RuleAction();
        // Two shorts: 4 + 4 = 8 bytes, RuleAction's minimum size.
        action.actionId = in.readShort();
        action.value = in.readShort();
        this.logger.debug(this, "EQRuleAction serialize done!");
        return action;
      }
    } catch (IOException e) {
      this.logger.error(this, "IOException when EQRuleAction serialize!");
      throw e;
    }
  }

  private RuleCommand parseRuleCommand(LittleEndianInputStream is, int size) throws IOException {
    try {
      if(is == null) {
        return null;
      } else if(size < RuleCommand.getMinSize()) {
        this.logger.warn(this, "size is unavailable when EQRuleCommand serialize!");
        return null;
      } else if(is.available() < size - 4) {
        this.logger.warn(this, "size is unavailable when EQRuleCommand serialize!");
        return null;
      } else {
        RuleCommand command = new RuleCommand();
        // Three shorts: 4 + 6 = 10 bytes, RuleCommand's minimum size.
        command.id = is.readShort();
        command.flags = is.readShort();
        command.value = is.readShort();
        this.logger.debug(this, "EQRuleCommand serialize done!");
        return command;
      }
    } catch (IOException e) {
      this.logger.error(this, "IOException when EQRuleCommand serialize!");
      throw e;
    }
  }

  private RuleRequest parseRuleRequest(LittleEndianInputStream is, int size) throws IOException {
    try {
      if(is == null) {
        return null;
      } else if(size < RuleRequest.getMinSize()) {
        this.logger.warn(this, "size is unavailable when EQRuleRequest serialize!");
        return null;
      } else if(is.available() < size - 4) {
        this.logger.warn(this, "size is unavailable when EQRuleRequest serialize!");
        return null;
      } else {
        RuleRequest request = new RuleRequest();
        request.requestId = is.readShort();
        request.flags1 = is.readShort();
        request.flags2 = is.readShort();
        // Width is the only 4-byte int in this record; every other number field is a short.
        request.width = is.readInt();
        request.height = is.readShort();
        request.mode = is.readShort();
        request.count = is.readShort();
        // Each string is preceded by a short length; a length of 0 or less reads no text and
        // leaves the field null.
        short menuParamLength = is.readShort();
        if(menuParamLength > 0) {
          request.menuParam = is.readFixedString(menuParamLength);
          DebugLog.log("EQRuleAnalysis", "menuParam = " + request.menuParam);
        }

        short staticParamLength = is.readShort();
        if(staticParamLength > 0) {
          request.staticParam = is.readFixedString(staticParamLength);
          DebugLog.log("EQRuleAnalysis", "staticparam = " + request.staticParam);
        }

        this.logger.debug(this, "EQRuleRequest serialize done!");
        return request;
      }
    } catch (IOException e) {
      this.logger.error(this, "IOException when EQRuleRequest serialize!");
      throw e;
    }
  }

  private PageRequest parseListRequest(LittleEndianInputStream is, int size) throws IOException {
    try {
      if(is == null) {
        return null;
      } else if(size < PageRequest.getMinSize()) {
        this.logger.warn(this, "size is unavailable when EQListForPageReq serialize!");
        return null;
      } else if(is.available() < size - 4) {
        this.logger.warn(this, "size is unavailable when EQListForPageReq serialize!");
        return null;
      } else {
        PageRequest request = new PageRequest();
        request.pageNumber = is.readShort();
        request.flags = is.readShort();
        request.pageSize = is.readShort();
        // The text follows the three shorts in readUTF form.
        request.text = is.readUTF();
        this.logger.debug(this, "EQListForPageReq serialize done!");
        return request;
      }
    } catch (IOException e) {
      this.logger.error(this, "IOException when EQListForPageReq serialize!");
      throw e;
    }
  }

  protected RuleObject getRuleObject(int id) {
    RuleObject result = null;
    if(this.objectMap != null) {
      Object value = this.objectMap.get(id);
      // A missing id and a value of another type both give null.
      if(value instanceof RuleObject) {
        result = (RuleObject)value;
      }
    }

    return result;
  }

  protected void initMaps() {
    // Each table starts with capacity 50; loadRules returns -3 if any of them is null.
    this.rulesByKey = new Hashtable(50);
    this.objectMap = new IntHashMap(50);
    this.actionMap = new IntHashMap(50);
    this.commandMap = new IntHashMap(50);
    this.requestMap = new IntHashMap(50);
    this.listRequests = new ArrayList();
  }

  protected RuleAction getRuleAction(int id) {
    RuleAction result = null;
    if(this.actionMap != null) {
      Object value = this.actionMap.get(id);
      if(value instanceof RuleAction) {
        result = (RuleAction)value;
      }
    }

    return result;
  }

  @Override
  public String getTag() {
    return "EQRuleAnalysis";
  }

  // Reads all rule parts from the stream, then maps "object key + action key" to its command.
  public int loadRules() {
    // This is the only path that returns -3, and it happens before anything is read.
    if(this.rulesByKey == null || this.objectMap == null || this.actionMap == null || this.commandMap == null || this.requestMap == null || this.listRequests == null) {
      this.logger.error(this, "nullpoint when loadRules()!");
      return -3;
    }

    LittleEndianInputStream is = null;
    Key ruleNodes = null;
    try {
      is = ServiceLocator.getNetworkService().getNavigator().openResource(3);
      // Once the stream is open, the finally block below closes it on every return path.
      if(is == null) {
        this.logger.error(this, "InputStream is null when loadRules()!");
        return -1;
      }

      if(is.available() < 2) {
        this.logger.error(this, "InputStream\'s size is unavailable when loadRules()!");
        return -1;
      }

      // The first short is the record count; zero or a negative count ends loading with -1.
      short ruleCount = is.readShort();
      if(ruleCount <= 0) {
        this.logger.error(this, "hasNoRule!");
        return -1;
      }

      ruleNodes = new Key();
      // The loop stops after ruleCount records or when the stream runs out; every record, whatever
      // its type, counts toward ruleCount.
      for(int index = 0; is.available() > 0 && index < ruleCount; ++index) {
        if(is.available() < 4) {
          this.logger.error(this, "bufSize < 4");
          return -1;
        }

        // Record header: the size, which includes these 4 bytes, then the type. If fewer than
        // nodeSize - 4 bytes remain, the method returns -2.
        short nodeSize = is.readShort();
        short nodeType = is.readShort();
        if(is.available() < nodeSize - 4) {
          this.logger.error(this, "bufSize < nodeSize when loadRules()!");
          return -2;
        }

        boolean flag;
        // The type picks the parser. A parser returning null clears flag and ends the loop, but
        // records already stored are kept and still joined below.
        switch(nodeType) {
          case 4096:
            RuleNode rule = this.parseRuleNode(is, nodeSize);
            if(rule != null) {
              ruleNodes.add(rule);
              flag = true;
            } else {
              flag = false;
            }
            break;
          case 8192:
            RuleObject pojo = this.parseRuleObject(is, nodeSize);
            if(pojo != null) {
              this.objectMap.put(pojo.getObjectId(), pojo);
              flag = true;
            } else {
              flag = false;
            }
            break;
          case 12288:
            RuleAction action = this.parseRuleAction(is, nodeSize);
            if(action != null) {
              this.actionMap.put(action.getActionId(), action);
              flag = true;
            } else {
              flag = false;
            }
            break;
          case 16384:
            RuleCommand command = this.parseRuleCommand(is, nodeSize);
            if(command != null) {
              this.commandMap.put(command.getId(), command);
              flag = true;
            } else {
              flag = false;
            }
            break;
          case 20480:
            RuleRequest request = this.parseRuleRequest(is, nodeSize);
            if(request != null) {
              this.requestMap.put(request.getRequestId(), request);
              flag = true;
            } else {
              flag = false;
            }
            break;
          case 24576:
            PageRequest listRequest = this.parseListRequest(is, nodeSize);
            if(listRequest != null) {
              this.listRequests.add(listRequest);
              flag = true;
            } else {
              flag = false;
            }
            break;
          default:
            // Unknown types are skipped by their body length, nodeSize - 4, so the records after
            // them stay aligned.
            if(nodeSize > 4) {
              is.skipBytes(nodeSize - 4);
            }
            flag = true;
        }

        if(!flag) {
          break;
        }
      }
    } catch (IOException e) {
      // An IOException is logged, and loading still goes on to join whatever was read and returns
      // 1.
      this.logger.error(this, e);
    } finally {
      if(is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignored
        }
      }
    }

    // Joining step: a rule node is kept only when its object, action and command are all found and
    // both keys are non-null; otherwise it is logged and dropped.
    int nodeCount = ruleNodes != null ? ruleNodes.size() : 0;
    if(nodeCount > 0) {
      for(int index = 0; index < nodeCount; ++index) {
        RuleNode node = (RuleNode)ruleNodes.get(index);
        RuleObject ruleObject = this.getRuleObject(node.getObjectIndex());
        RuleAction ruleAction = this.getRuleAction(node.getActionIndex());
        RuleCommand ruleCommand = this.getRuleCommand(node.getCommandIndex());
        if(ruleObject != null && ruleAction != null && ruleCommand != null) {
          String objectKey = ruleObject.getKey();
          String actionKey = ruleAction.getValueString();
          if(objectKey != null && actionKey != null) {
            // Example: object key "256_7" and action value 3 give "256_7+3". A later rule with the
            // same key replaces the earlier command in the Hashtable.
            String key = objectKey + actionKey;
            this.rulesByKey.put(key, ruleCommand);
          } else {
            this.logger.error(this, "(objKey || actionKey) is null");
          }
        } else {
          this.logger.error(this, "(ruleObj || ruleAction || ruleCommand) is null");
        }
      }
    } else {
      this.logger.error(this, "has no rule when loadRules()!");
    }

    // 1 is also returned after a failed parse, after an IOException and when no rule nodes were
    // read.
    return 1;
  }

  protected RuleCommand getRuleCommand(int id) {
    RuleCommand result = null;
    if(this.commandMap != null) {
      Object value = this.commandMap.get(id);
      if(value instanceof RuleCommand) {
        result = (RuleCommand)value;
      }
    }

    return result;
  }

  public RuleRequest getRuleRequest(int id) {
    // Returns null for an unknown id or a value of another type.
    RuleRequest result = null;
    if(this.requestMap != null) {
      Object value = this.requestMap.get(id);
      if(value instanceof RuleRequest) {
        result = (RuleRequest)value;
      }
    }

    return result;
  }

  public ArrayList getListRequests() {
    // Returns the live list rather than a copy, so callers see and can change the loaded requests.
    return this.listRequests;
  }
}
